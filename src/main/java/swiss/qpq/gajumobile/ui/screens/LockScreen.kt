/*
 * Renders the locked-app view: header, title and authentication prompt, an optional error line,
 * and an unlock button, all stacked in the vertical centre. It keeps no state; each tap calls
 * onUnlock, and the error line reflects whatever the caller currently passes, so clearing the
 * error is also the caller's job.
 */
package swiss.qpq.gajumobile.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import swiss.qpq.gajumobile.R
import swiss.qpq.gajumobile.ui.components.GajuHeader

/**
 * Shown while the app is locked. onUnlock only asks for authentication; the caller unlocks on
 * success and passes any failure back as error.
 */
@Composable
fun LockScreen(error: String?, onUnlock: () -> Unit) {
    // Arrangement.Center centres the whole stack, so when the error line appears the block grows
    // by its spacer and text and stays centred, moving its top up and its button down by half that
    // height each.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(24.dp)
            .safeDrawingPadding(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        GajuHeader()

        Spacer(modifier = Modifier.height(32.dp))

        Text(
            text = stringResource(R.string.app_locked_title),
            color = MaterialTheme.colorScheme.onBackground,
            style = MaterialTheme.typography.headlineMedium
        )

        Spacer(modifier = Modifier.height(16.dp))

        Text(
            text = stringResource(R.string.auth_request_message),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium
        )

        // A null error drops the 16 dp spacer as well as the text, so no leftover gap remains.
        if (error != null) {
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = error,
                color = MaterialTheme.colorScheme.error,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium
            )
        }

        Spacer(modifier = Modifier.height(32.dp))

        // The content lambda is read from a shared object, so the button receives the same
        // instance on every recomposition.
        Button(onClick = onUnlock, content = LockScreenCachedComposables.unlockButtonText)
    }
}
