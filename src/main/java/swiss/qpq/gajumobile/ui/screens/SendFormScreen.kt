/*
 * Collects the fields of an outgoing transfer from one account and passes them as raw strings to a
 * review callback supplied by the caller. SendFormScreen keeps each field in its own remembered
 * state, seeded from the initial* parameters, so a caller can reopen the form with earlier
 * entries. The bottom bar reads that same state when Review is tapped. Gas, gas price and TTL
 * start from defaults and are shown only after the details toggle is opened, but their current
 * values are passed on every review. The screen leaves only through onBack or onReview.
 */
package swiss.qpq.gajumobile.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import swiss.qpq.gajumaru.core.formatting.GajuFormat
import swiss.qpq.gajumobile.R
import swiss.qpq.gajumobile.data.models.Account
import swiss.qpq.gajumobile.ui.components.GajuButton
import swiss.qpq.gajumobile.ui.components.GajuHeader
import swiss.qpq.gajumobile.ui.components.GajuTextField

/**
 * onReview receives six positional strings in the order recipient, amount, payload, gas, gasPrice,
 * ttl, so every caller must unpack them by position. balanceFormat and balanceUnit affect only how
 * the sender's balance and the amount's unit label are displayed.
 */
@Composable
fun SendFormScreen(
    fromAccount: Account,
    balanceFormat: GajuFormat.Type,
    balanceUnit: GajuFormat.Unit,
    initialRecipient: String = "",
    initialAmount: String = "",
    initialPayload: String = "",
    initialGas: String = "20000",
    initialGasPrice: String = "1000000000",
    initialTTL: String = "500",
    onReview: (String, String, String, String, String, String) -> Unit,
    onBack: () -> Unit
) {
    // remember has no keys, so the initial values are read only on first composition. If a caller
    // later passes a different initialRecipient while this screen stays composed, the field keeps
    // what the user typed. Plain remember also means these values live only as long as this
    // composition.
    var recipient by remember { mutableStateOf(initialRecipient) }
    var amount by remember { mutableStateOf(initialAmount) }
    var payload by remember { mutableStateOf(initialPayload) }
    var gas by remember { mutableStateOf(initialGas) }
    var gasPrice by remember { mutableStateOf(initialGasPrice) }
    var ttl by remember { mutableStateOf(initialTTL) }
    // showDetails always starts false, so the advanced fields are hidden on entry even when the
    // caller passes non-default gas, gas price or TTL.
    var showDetails by remember { mutableStateOf(false) }
    
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        bottomBar = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .windowInsetsPadding(WindowInsets.navigationBars)
                    .padding(24.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Both buttons use weight(1f), so they split the bar's width equally after the
                // 16dp spacer.
                GajuButton(
                    text = stringResource(R.string.back_button_caps),
                    onClick = onBack,
                    modifier = Modifier.weight(1f),
                    containerColor = MaterialTheme.colorScheme.secondary,
                    contentColor = MaterialTheme.colorScheme.onSecondary
                )
                Spacer(modifier = Modifier.width(16.dp))
                // Review is enabled only while recipient and amount are non-blank, and a
                // whitespace-only entry counts as blank. Payload, gas, gas price and TTL may be
                // empty. The click lambda reads the state at tap time, and the text is passed
                // exactly as typed, untrimmed and unparsed.
                GajuButton(
                    text = stringResource(R.string.review_button_caps),
                    onClick = { onReview(recipient, amount, payload, gas, gasPrice, ttl) },
                    modifier = Modifier.weight(1f),
                    enabled = recipient.isNotBlank() && amount.isNotBlank()
                )
            }
        }
    ) { innerPadding ->
        val unitLabel = if (balanceUnit == GajuFormat.Unit.GAJU) "GAJU" else "PUCK"

        // Modifier order matters here. padding(innerPadding) keeps content clear of the bottom
        // bar. imePadding comes before verticalScroll so the scroll viewport shrinks above the
        // keyboard and lower fields can still be scrolled into view. The 24dp horizontal padding
        // sits inside the scrolled area.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .padding(innerPadding)
                .imePadding()
                .padding(horizontal = 24.dp)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The header is inside the scrolling column, so it scrolls away with the form rather
            // than staying pinned.
            GajuHeader()

            Text(
                text = stringResource(R.string.send_title),
                modifier = Modifier.padding(vertical = 16.dp),
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.onBackground
            )

            // Sender Info
            Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.Start) {
                Text(
                    text = stringResource(R.string.sending_from_label),
                    fontSize = 14.sp,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
                Spacer(modifier = Modifier.height(4.dp))
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(8.dp),
                    color = MaterialTheme.colorScheme.surfaceVariant
                ) {
                    Column(modifier = Modifier.padding(12.dp), horizontalAlignment = Alignment.Start) {
                        Text(
                            text = fromAccount.label,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                            color = MaterialTheme.colorScheme.primary
                        )
                        // The balance string is produced by Account.formattedBalance using this
                        // screen's format and unit, then inserted into the balance_with_value
                        // resource.
                        Text(
                            text = stringResource(R.string.balance_with_value, fromAccount.formattedBalance(balanceFormat, balanceUnit)),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                        // The full gajuId is shown in monospace at 70% of the variant colour's
                        // alpha, so it reads as secondary to the label.
                        Text(
                            text = fromAccount.gajuId,
                            fontSize = 12.sp,
                            fontFamily = FontFamily.Monospace,
                            color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.7f)
                        )
                    }
                }
            }

            Spacer(modifier = Modifier.height(24.dp))

            // Recipient
            GajuTextField(
                value = recipient,
                onValueChange = { recipient = it },
                label = stringResource(R.string.recipient_account_label),
                modifier = Modifier.fillMaxWidth(),
                placeholder = stringResource(R.string.recipient_account_placeholder),
                isLabelTop = true
            )

            // The amount field's trailing label comes from unitLabel: GAJU when balanceUnit is
            // GAJU, and PUCK for every other unit. This screen does not convert or parse the typed
            // amount.
            Spacer(modifier = Modifier.height(24.dp))

            // Amount
            GajuTextField(
                value = amount,
                onValueChange = { amount = it },
                label = stringResource(R.string.amount_label),
                modifier = Modifier.fillMaxWidth(),
                placeholder = stringResource(R.string.amount_placeholder),
                trailingContent = {
                    Text(
                        text = unitLabel,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                        color = MaterialTheme.colorScheme.primary
                    )
                },
                isLabelTop = true
            )

            // Unlike the other fields, the payload field omits isLabelTop, so its label uses
            // GajuTextField's default placement.
            Spacer(modifier = Modifier.height(24.dp))

            // Payload
            GajuTextField(
                value = payload,
                onValueChange = { payload = it },
                label = stringResource(R.string.payload_label),
                modifier = Modifier.fillMaxWidth(),
                placeholder = stringResource(R.string.payload_placeholder)
            )

            // clickable is applied before the vertical padding, so the 8dp padding is part of the
            // touch target.
            Spacer(modifier = Modifier.height(24.dp))

            // Advanced Toggle
            Text(
                text = stringResource(if (showDetails) R.string.hide_details else R.string.show_details),
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { showDetails = !showDetails }
                    .padding(vertical = 8.dp),
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.Bold,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )

            // The advanced fields are composed only while showDetails is true. Hiding them does
            // not clear gas, gasPrice or ttl, because that state lives above this block, so hidden
            // edits are still sent on review.
            if (showDetails) {
                Spacer(modifier = Modifier.height(16.dp))
                
                // Gas
                GajuTextField(
                    value = gas,
                    onValueChange = { gas = it },
                    label = stringResource(R.string.gas_label),
                    modifier = Modifier.fillMaxWidth(),
                    isLabelTop = true
                )
                
                Spacer(modifier = Modifier.height(16.dp))
                
                // Gas price and TTL share one row through weight(1f) each. Like gas, they are free
                // text, so a non-numeric entry reaches onReview unchanged.
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                    GajuTextField(
                        value = gasPrice,
                        onValueChange = { gasPrice = it },
                        label = stringResource(R.string.gas_price_label),
                        modifier = Modifier.weight(1f),
                        isLabelTop = true
                    )
                    Spacer(modifier = Modifier.width(16.dp))
                    GajuTextField(
                        value = ttl,
                        onValueChange = { ttl = it },
                        label = stringResource(R.string.ttl_label),
                        modifier = Modifier.weight(1f),
                        isLabelTop = true
                    )
                }
            }

            // The trailing 32dp spacer lets the last field scroll above the bottom edge of the
            // scrolled area.
            Spacer(modifier = Modifier.height(32.dp))
        }
    }
}
