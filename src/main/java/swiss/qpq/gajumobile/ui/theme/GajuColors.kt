/*
 * Defines two fixed palettes, dark and light, plus two logo colors, all fully opaque. Each palette
 * pairs background, surface and role colors with matching on-colors for content drawn over them.
 */
package swiss.qpq.gajumobile.ui.theme

import androidx.compose.ui.graphics.Color

// Dark Theme
val GajuDarkBackground = Color(0xFF0A0B08)
val GajuDarkSurface = Color(0xFF161812)
val GajuDarkSurfaceVariant = Color(0xFF12140D)
val GajuDarkPrimary = Color(0xFF81C784)
val GajuDarkSecondary = Color(0xFFA1887F)
val GajuDarkTertiary = Color(0xFFBDB7AB)
/**
 * The accent color exists only in the dark palette, and the light palette has no counterpart.
 */
val GajuDarkAccent = Color(0xFFD4E157)
val GajuDarkOnPrimary = Color(0xFF003300)
val GajuDarkOnSecondary = Color(0xFF3E2723)
val GajuDarkOnTertiary = Color(0xFF1B1C17)
val GajuDarkOnBackground = Color(0xFFE3E3DC)
val GajuDarkOnSurface = Color(0xFFE3E3DC)
val GajuDarkOnSurfaceVariant = Color(0xFFC7C7BC)

// Light Theme
val GajuLightBackground = Color(0xFFFCFCF5)
val GajuLightSurface = Color(0xFFF1F1EA)
val GajuLightSurfaceVariant = Color(0xFFE3E3DC)
val GajuLightPrimary = Color(0xFF2E7D32)
val GajuLightSecondary = Color(0xFF5D4037)
val GajuLightTertiary = Color(0xFF8E867A)
val GajuLightOnPrimary = Color(0xFFFFFFFF)
val GajuLightOnSecondary = Color(0xFFFFFFFF)
val GajuLightOnTertiary = Color(0xFF1B1C17)
/**
 * Light on-tertiary, on-background and on-surface share one value, which is also the value of dark
 * on-tertiary.
 */
val GajuLightOnBackground = Color(0xFF1B1C17)
val GajuLightOnSurface = Color(0xFF1B1C17)
val GajuLightOnSurfaceVariant = Color(0xFF46483C)

// Logo
val GajuLogoGreen = Color(0xFF4CAF50)
val GajuLogoBrown = Color(0xFF795548)
