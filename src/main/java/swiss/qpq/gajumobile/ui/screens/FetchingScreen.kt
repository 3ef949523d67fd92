/*
 * Renders a full-screen waiting view for a signing-request fetch: the header at the top, a title,
 * an indeterminate spinner and a line naming the endpoint in the middle, and a full-width cancel
 * button at the bottom. It keeps no state, so it shows the same thing on every recomposition until
 * the caller replaces it, which the caller must do both when the fetch finishes and when cancel is
 * tapped.
 */
package swiss.qpq.gajumobile.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import swiss.qpq.gajumobile.R
import swiss.qpq.gajumobile.ui.components.GajuButton
import swiss.qpq.gajumobile.ui.components.GajuHeader

/**
 * Shown while a signing request is fetched. message names what is being contacted; onCancel only
 * reports the tap, stopping the fetch is the caller's job.
 */
@Composable
fun FetchingScreen(message: String, onCancel: () -> Unit) {
    // The background is applied before both paddings so it also fills behind the system bars; the
    // 24 dp margin and the safe-drawing insets then add together, so content sits 24 dp inside the
    // insets.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(24.dp)
            .safeDrawingPadding(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        GajuHeader()

        // The weighted spacers above and below keep the progress block centred between the header
        // and the cancel button.
        Spacer(modifier = Modifier.weight(1f))

        Text(
            text = stringResource(R.string.retrieving_request_title),
            color = MaterialTheme.colorScheme.onBackground,
            style = MaterialTheme.typography.headlineSmall
        )

        Spacer(modifier = Modifier.height(24.dp))

        // No progress value is passed, so the spinner is indeterminate and never shows how far the
        // fetch has gone.
        CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)

        Spacer(modifier = Modifier.height(24.dp))

        // message is substituted into the connecting_to_label resource, and centre alignment keeps
        // a long value wrapping evenly under the spinner.
        Text(
            text = stringResource(R.string.connecting_to_label, message),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium
        )

        Spacer(modifier = Modifier.weight(1f))

        GajuButton(
            text = stringResource(R.string.cancel),
            onClick = onCancel,
            modifier = Modifier.fillMaxWidth(),
            containerColor = MaterialTheme.colorScheme.secondary,
            contentColor = MaterialTheme.colorScheme.onSecondary
        )
    }
}
