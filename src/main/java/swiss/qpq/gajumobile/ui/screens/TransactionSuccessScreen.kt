/*
 * Shows the confirmation screen after a transfer has been sent, with the amount, the recipient, an
 * optional payload and a line naming the sender, wallet and network. The content is passed as a
 * composable slot to SuccessLayout, together with a title, the exit callback and the button
 * caption. A tappable link builds an explorer address from the network id and transaction hash and
 * hands it to the system as a view intent.
 */
package swiss.qpq.gajumobile.ui.screens

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import swiss.qpq.gajumobile.R
import swiss.qpq.gajumobile.ui.components.SuccessLayout

@Composable
fun TransactionSuccessScreen(
    amount: String,
    recipient: String,
    payload: String,
    txHash: String,
    senderLabel: String,
    walletName: String,
    networkId: String,
    onExit: () -> Unit
) {
    // The context is read here during composition because the click lambda runs later, outside
    // composition, where LocalContext.current cannot be read.
    val context = LocalContext.current
    val title = stringResource(R.string.send_title)
    val actionButtonText = stringResource(R.string.exit_button_caps)

    // The arguments are positional, so their order must match SuccessLayout's parameters: title,
    // content slot, exit callback, button text, then the flag.
    SuccessLayout(
        title,
        {
            Text(
                text = stringResource(R.string.transaction_success_title),
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(32.dp))
            Text(stringResource(R.string.transaction_success_payment_prefix), color = MaterialTheme.colorScheme.onBackground, fontSize = 14.sp)
            Text(
                amount,
                color = MaterialTheme.colorScheme.primary,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold
            )
            Text(stringResource(R.string.transaction_success_to), color = MaterialTheme.colorScheme.onBackground, fontSize = 14.sp)
            // maxLines = 1 keeps a long recipient address on a single line instead of wrapping.
            Text(
                text = recipient, 
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = 12.sp,
                maxLines = 1
            )
            
            // Payload Display
            if (payload.isNotBlank()) {
                // This runs only when the payload has a non-whitespace character, so a blank
                // payload hides the label and the spacer as well.
                Spacer(modifier = Modifier.height(16.dp))
                Text(stringResource(R.string.payload_label), color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
                Text(
                    payload, 
                    color = MaterialTheme.colorScheme.onBackground, 
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            
            Spacer(modifier = Modifier.height(32.dp))
            // The resource's placeholders receive senderLabel, walletName and networkId in that
            // order.
            Text(
                text = stringResource(R.string.transaction_success_subtracted_msg, senderLabel, walletName, networkId), 
                color = MaterialTheme.colorScheme.onBackground, 
                fontSize = 12.sp,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(32.dp))
            Text(stringResource(R.string.transaction_success_track_hint), color = MaterialTheme.colorScheme.onBackground, fontSize = 12.sp)
            Text(
                text = stringResource(R.string.view_transaction_on_chain),
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.Bold,
                fontSize = 12.sp,
                modifier = Modifier
                    .clickable {
                        // networkId becomes the first label of the host and txHash the last path
                        // segment, both inserted without encoding; for example, network "test" and
                        // hash "th_1" give a host starting with "test." and a path ending in
                        // "/tx/th_1".
                        val url = "https://$networkId.gajumaru.io/tx/$txHash"
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        // ACTION_VIEW lets the system pick whichever installed app handles the web
                        // address, usually a browser.
                        context.startActivity(intent)
                    }
                    .padding(8.dp)
            )
        },
        onExit,
        actionButtonText,
        false
    )
}
