/*
 * Shows the account setup choice as one vertically centred column: a logo, a create button, a
 * recover button, a short hint and an optional back button. The screen holds no state. Each action
 * goes straight to the caller's callback, so the host decides the navigation.
 */
package swiss.qpq.gajumobile.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import swiss.qpq.gajumobile.R
import swiss.qpq.gajumobile.ui.components.GajuButton

/**
 * Setup Choice Screen - lets the user create a new account or recover an existing one.
 *
 * @param onCreate Callback for the "create account" button
 * @param onRecover Callback for the "recover account" button
 * @param onBack Optional callback for back navigation (if null, no back button shown)
 */
@Composable
fun SetupChoiceScreen(
    onCreate: () -> Unit,
    onRecover: () -> Unit,
    onBack: (() -> Unit)? = null
) {
    // Colours come from the current Material theme, so the screen follows whatever scheme the host
    // applies.
    val colors = MaterialTheme.colorScheme

    // Modifier order matters here. Background comes before padding, so the colour fills the whole
    // screen including the 24 dp margin. The safe drawing insets are then added inside that margin
    // instead of replacing it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.background)
            .padding(24.dp)
            .safeDrawingPadding(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The height is fixed at 80 dp, and ContentScale.Fit keeps the logo's aspect ratio inside
        // that box.
        Image(
            painter = painterResource(R.drawable.gajumobile_horizontal_colored),
            contentDescription = "GajuMobile",
            modifier = Modifier
                .height(80.dp)
                .padding(horizontal = 16.dp),
            contentScale = ContentScale.Fit
        )
        Spacer(Modifier.height(48.dp))

        // Create uses the primary colour pair and recover uses the secondary pair, so the two
        // buttons are drawn in different colours.
        GajuButton(
            text = stringResource(R.string.create_account_button),
            onClick = onCreate,
            containerColor = colors.primary,
            contentColor = colors.onPrimary
        )

        Spacer(Modifier.height(16.dp))

        GajuButton(
            text = stringResource(R.string.recover_account_button),
            onClick = onRecover,
            containerColor = colors.secondary,
            contentColor = colors.onSecondary
        )

        Spacer(Modifier.height(24.dp))

        Text(
            text = stringResource(R.string.recover_mnemonic_hint),
            fontSize = 12.sp,
            color = colors.onSurfaceVariant,
            textAlign = TextAlign.Center,
            fontStyle = FontStyle.Italic
        )

        // When onBack is null, both the back button and its 32 dp spacer are skipped. The centred
        // group is then shorter and sits differently on screen.
        if (onBack != null) {
            Spacer(Modifier.height(32.dp))
            TextButton(onClick = onBack) {
                Text(
                    stringResource(R.string.back_button),
                    color = colors.onSurface
                )
            }
        }
    }
}
