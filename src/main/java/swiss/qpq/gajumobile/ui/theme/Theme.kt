/*
 * Maps the Gaju colour constants onto Material 3 dark and light schemes and picks one from the
 * system dark-mode setting. Only twelve colour roles are set. Every other role, such as error,
 * which SettingsScreen uses, keeps the default that darkColorScheme or lightColorScheme supplies.
 */
package swiss.qpq.gajumobile.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

/**
 * Both schemes are top-level vals, built once and shared by every use of the theme.
 */
private val DarkColorScheme = darkColorScheme(
    primary = GajuDarkPrimary,
    onPrimary = GajuDarkOnPrimary,
    secondary = GajuDarkSecondary,
    onSecondary = GajuDarkOnSecondary,
    tertiary = GajuDarkTertiary,
    onTertiary = GajuDarkOnTertiary,
    background = GajuDarkBackground,
    onBackground = GajuDarkOnBackground,
    surface = GajuDarkSurface,
    onSurface = GajuDarkOnSurface,
    surfaceVariant = GajuDarkSurfaceVariant,
    onSurfaceVariant = GajuDarkOnSurfaceVariant
)

private val LightColorScheme = lightColorScheme(
    primary = GajuLightPrimary,
    onPrimary = GajuLightOnPrimary,
    secondary = GajuLightSecondary,
    onSecondary = GajuLightOnSecondary,
    tertiary = GajuLightTertiary,
    onTertiary = GajuLightOnTertiary,
    background = GajuLightBackground,
    onBackground = GajuLightOnBackground,
    surface = GajuLightSurface,
    onSurface = GajuLightOnSurface,
    surfaceVariant = GajuLightSurfaceVariant,
    onSurfaceVariant = GajuLightOnSurfaceVariant
)

/**
 * The app's Material 3 theme: the Gaju dark scheme while the system is in dark mode, the light one
 * otherwise.
 */
@Composable
fun MyApplicationTheme(content: @Composable () -> Unit) {
    // isSystemInDarkTheme is read during composition, so a change of system mode recomposes the
    // content with the other scheme.
    MaterialTheme(
        colorScheme = if (isSystemInDarkTheme()) DarkColorScheme else LightColorScheme,
        content = content
    )
}
