/*
 * Builds the last review step before a payment is sent, showing the sender and wallet, the
 * network, the recipient, the amount and an optional payload, all as strings already formatted by
 * the caller. The only state it owns is the confirmation checkbox flag, and the send button is
 * enabled only while that flag is true. Control leaves the screen only through the onSend and
 * onBack callbacks, so the caller decides what sending and going back actually do. The layout puts
 * the checkbox and buttons in a fixed bottom bar and the details in a scrolling column above it.
 */
package swiss.qpq.gajumobile.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import swiss.qpq.gajumobile.R
import swiss.qpq.gajumobile.ui.components.GajuButton
import swiss.qpq.gajumobile.ui.components.GajuHeader

/**
 * Nothing here is parsed or checked: every value is displayed as given, and the payload defaults
 * to empty so that callers without one can leave it out.
 */
@Composable
fun SendReviewScreen(
    senderLabel: String,
    walletName: String,
    networkId: String,
    recipientLabel: String,
    recipientId: String,
    amountStr: String,
    payload: String = "",
    onSend: () -> Unit,
    onBack: () -> Unit
) {
    // This is held with remember rather than rememberSaveable, so it starts as false again
    // whenever the screen re-enters composition or its activity is recreated, and the user must
    // confirm again.
    var checked by remember { mutableStateOf(false) }

    // The bottom bar stays pinned outside the scrolling content, and innerPadding from the
    // Scaffold is applied to the body so that the details can scroll fully clear of the bar.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        bottomBar = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .windowInsetsPadding(WindowInsets.navigationBars)
                    .padding(24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The clickable on the whole row lets a tap on the label toggle the flag as well,
                // not just a tap on the box itself.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .clickable { checked = !checked }
                        .padding(bottom = 24.dp)
                ) {
                    // The checkbox writes the new value it reports, while the row flips the
                    // current one; both update the same state, so the two paths cannot disagree.
                    Checkbox(checked = checked, onCheckedChange = { checked = it })
                    Text(
                        stringResource(R.string.confirm_details_checkbox),
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 12.sp
                    )
                }
                // Both buttons have weight 1f, so they split equally whatever width is left after
                // the 16dp spacer.
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                    // Back is never gated by the checkbox, so the user can always leave without
                    // confirming.
                    GajuButton(
                        stringResource(R.string.back_button_caps),
                        onBack,
                        Modifier.weight(1f),
                        containerColor = MaterialTheme.colorScheme.secondary,
                        contentColor = MaterialTheme.colorScheme.onSecondary
                    )
                    Spacer(Modifier.width(16.dp))
                    // Sending stays disabled until the details are confirmed
                    GajuButton(
                        stringResource(R.string.send_button_caps),
                        onSend,
                        Modifier.weight(1f),
                        enabled = checked
                    )
                }
            }
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .padding(innerPadding)
                .padding(horizontal = 24.dp)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            GajuHeader()

            Text(
                stringResource(R.string.review_send_title),
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(vertical = 16.dp),
                color = MaterialTheme.colorScheme.onBackground
            )

            Text(
                stringResource(R.string.sending_from_label),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 12.sp
            )
            // The sender and wallet appear on a single line; for example, senderLabel "Personal"
            // and walletName "Wallet 1" give "Personal (Wallet 1)".
            Text(
                text = "$senderLabel ($walletName)",
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.primary
            )
            // networkId is passed as a format argument to the string resource, and the 0.7 alpha
            // dims this line below the sender line.
            Text(
                stringResource(R.string.on_network_label, networkId),
                color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.7f),
                style = MaterialTheme.typography.labelSmall
            )

            Spacer(Modifier.height(16.dp))

            Text(
                stringResource(R.string.sending_to_label),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 12.sp
            )
            Text(
                text = recipientLabel,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.onBackground
            )
            // The full recipient id is shown in monospace and centred, so a long id that wraps
            // stays aligned under the label above it.
            Text(
                recipientId,
                fontSize = 10.sp,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontFamily = FontFamily.Monospace,
                textAlign = TextAlign.Center
            )

            Spacer(Modifier.height(24.dp))

            Surface(
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.surfaceVariant,
                shape = RoundedCornerShape(16.dp)
            ) {
                Column(
                    modifier = Modifier.padding(24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        stringResource(R.string.payment_summary_prefix),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 14.sp
                    )
                    // The amount is shown exactly as passed, so any unit or rounding must already
                    // be part of amountStr.
                    Text(
                        amountStr,
                        fontSize = 24.sp,
                        fontWeight = FontWeight.Bold,
                        color = MaterialTheme.colorScheme.primary
                    )
                    Text(
                        stringResource(R.string.payment_summary_to),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 14.sp
                    )
                    // take(12) keeps at most the first 12 characters and "..." is always appended,
                    // so a 40-character id shows 12 characters plus "...", and a 5-character id
                    // "abcde" shows as "abcde...".
                    Text(
                        "${recipientId.take(12)}...",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 12.sp
                    )
                    // isNotBlank hides the whole payload block, spacer included, for an empty or
                    // whitespace-only payload, so both the default "" and "   " show nothing.
                    if (payload.isNotBlank()) {
                        Spacer(Modifier.height(16.dp))
                        Text(
                            stringResource(R.string.payload_label),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = 14.sp
                        )
                        // The payload is shown in full with no truncation, unlike the shortened
                        // recipient id above it.
                        Text(
                            text = payload,
                            fontWeight = FontWeight.Bold,
                            fontSize = 12.sp,
                            color = MaterialTheme.colorScheme.onBackground
                        )
                    }
                    // The spacer, the warning and the question below it are always shown, whether
                    // or not a payload block was drawn.
                    Spacer(Modifier.height(16.dp))
                    // The error colour and extra-bold weight make this warning stand out from the
                    // neutral summary text above it.
                    Text(
                        stringResource(R.string.cannot_be_undone_warning),
                        fontWeight = FontWeight.ExtraBold,
                        color = MaterialTheme.colorScheme.error
                    )
                    // This question restates the choice that the checkbox and the send button in
                    // the bottom bar act on.
                    Text(
                        stringResource(R.string.proceed_confirmation_question),
                        fontStyle = FontStyle.Italic,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
            }
        }
    }
}
