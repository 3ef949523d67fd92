package swiss.qpq.gajumobile.ui.screens

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.math.BigInteger
import java.net.URLEncoder
import kotlinx.coroutines.launch
import swiss.qpq.gajumaru.core.encoding.QR
import swiss.qpq.gajumaru.core.formatting.GajuFormat
import swiss.qpq.gajumobile.R
import swiss.qpq.gajumobile.data.models.Account
import swiss.qpq.gajumobile.ui.components.GajuButton
import swiss.qpq.gajumobile.ui.components.GajuHeader
import swiss.qpq.gajumobile.ui.components.GajuTextField

/**
 * Builds a GRIDS spend URL asking for a payment to account on networkId and shows it as a QR
 * code. The URL is only rebuilt when GENERATE is tapped, not as the fields change.
 */
@Composable
fun QRReceiveScreen(
    account: Account,
    networkId: String,
    balanceFormat: GajuFormat.Type,
    balanceUnit: GajuFormat.Unit,
    onBack: () -> Unit
) {
    // Raw text as typed; it is only parsed when GENERATE is tapped, so an invalid amount shows no
    // error until then.
    var amount by remember { mutableStateOf("") }
    // Kept exactly as typed, leading and trailing spaces included, and percent-encoded only when
    // the URL is built.
    var payload by remember { mutableStateOf("") }
    // At most one of these is set: a URL after a good GENERATE, the reader's message after a bad
    // amount.
    var generatedUrl by remember { mutableStateOf<String?>(null) }
    var amountError by remember { mutableStateOf<String?>(null) }
    // Read during composition because composition locals, rememberCoroutineScope and
    // stringResource cannot be called from the click handlers that use them.
    val clipboard = LocalClipboard.current
    val coroutineScope = rememberCoroutineScope()
    val clipLabel = stringResource(R.string.grids_url_label_clipboard)

    // imePadding comes first and consumes the keyboard inset, so the later safeDrawingPadding does
    // not add it again; with verticalScroll the fields and button can be scrolled above the open
    // keyboard.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .imePadding()
            .padding(24.dp)
            .safeDrawingPadding()
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        GajuHeader()
        Text(
            text = stringResource(R.string.receive_title),
            modifier = Modifier.padding(vertical = 16.dp),
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.onBackground
        )

        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(8.dp),
            color = MaterialTheme.colorScheme.surfaceVariant
        ) {
            Column(modifier = Modifier.padding(12.dp)) {
                Text(account.label, fontSize = 16.sp, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.primary)
                Text(
                    stringResource(R.string.balance_with_value, account.formattedBalance(balanceFormat, balanceUnit)),
                    fontSize = 14.sp,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
                Text(account.gajuId, fontSize = 12.sp, fontFamily = FontFamily.Monospace, color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.7f))
            }
        }

        Spacer(modifier = Modifier.height(24.dp))
        GajuTextField(
            value = amount,
            onValueChange = { amount = it },
            label = stringResource(R.string.requested_amount_label),
            modifier = Modifier.fillMaxWidth(),
            placeholder = stringResource(R.string.requested_amount_placeholder)
        )
        Spacer(modifier = Modifier.height(16.dp))
        GajuTextField(
            value = payload,
            onValueChange = { payload = it },
            label = stringResource(R.string.payload_optional_label),
            modifier = Modifier.fillMaxWidth(),
            placeholder = stringResource(R.string.payload_optional_placeholder)
        )

        Spacer(modifier = Modifier.height(24.dp))
        GajuButton(
            text = stringResource(R.string.generate_button_caps),
            onClick = {
                // The amount goes into the URL in pucks, as GajuFormat.read gives it; a blank
                // amount or payload leaves its parameter out.
                try {
                    // Parameters are added in a fixed order, amount first, so the same inputs
                    // always give the same URL and QR code.
                    val params = mutableListOf<String>()
                    // isNotBlank leaves out an amount of only spaces. If BigInteger cannot build a
                    // number from read's result it throws NumberFormatException, a subclass of
                    // IllegalArgumentException, so that failure reaches the same catch below.
                    if (amount.isNotBlank()) params += "a=" + BigInteger(GajuFormat.read(amount))
                    // isNotEmpty, unlike the amount check, keeps a payload of only spaces.
                    // URLEncoder uses form encoding, so for example order 42 becomes order+42 and
                    // & becomes %26, which keeps the payload from splitting into extra parameters.
                    if (payload.isNotEmpty()) params += "p=" + URLEncoder.encode(payload, "UTF-8")
                    generatedUrl = "grids://$networkId/1/s/${account.gajuId}" + params.joinToString("&", if (params.isEmpty()) "" else "?")
                    // Clearing the error here means a good GENERATE never leaves an old message
                    // beside the new code.
                    amountError = null
                } catch (e: IllegalArgumentException) {
                    // Clearing the URL removes the previous QR code, which would no longer match
                    // the fields now on screen.
                    generatedUrl = null
                    // If the exception carries no message, the raw amount text is shown in its
                    // place.
                    amountError = e.message ?: amount
                }
            },
            modifier = Modifier.fillMaxWidth()
        )

        // Shown below GENERATE through the error_with_value string; it stays until the next
        // successful GENERATE.
        amountError?.let {
            Spacer(modifier = Modifier.height(16.dp))
            Text(stringResource(R.string.error_with_value, it), color = MaterialTheme.colorScheme.error, fontSize = 14.sp)
        }

        generatedUrl?.let { url ->
            Spacer(modifier = Modifier.height(24.dp))
            val description = stringResource(R.string.qr_code_content_desc)
            // remember keyed on url reruns QR.encode only when a new URL is generated, not on
            // every recomposition such as each keystroke in the fields.
            val modules = remember(url) { QR.encode(url) }
            // Fixed black on white rather than theme colours, so scanners read it in either
            // theme. A four-module quiet zone surrounds the code.
            Canvas(
                modifier = Modifier
                    .size(240.dp)
                    .background(Color.White)
                    .semantics { contentDescription = description }
            ) {
                // The cell size leaves room for four modules on each side: for a 25-row grid, cell
                // = width / 33, about 7.3 dp of the 240 dp canvas. size is in pixels here, so cell
                // is in pixels too.
                val cell = size.width / (modules.size + 8)
                // Each dark entry at row y, column x is filled as a square at (x + 4, y + 4)
                // cells, the shift placing the code inside the quiet zone; light entries stay
                // white from the background.
                modules.forEachIndexed { y, row ->
                    row.forEachIndexed { x, dark ->
                        if (dark) drawRect(Color.Black, Offset((x + 4) * cell, (y + 4) * cell), Size(cell, cell))
                    }
                }
            }

            Spacer(modifier = Modifier.height(16.dp))
            Text(stringResource(R.string.grids_url_label), fontSize = 14.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    url,
                    modifier = Modifier.weight(1f),
                    fontSize = 12.sp,
                    fontFamily = FontFamily.Monospace,
                    color = MaterialTheme.colorScheme.onBackground
                )
                // Copies the URL captured for this composition through copyGeneratedUrl in the
                // screen's coroutine scope; leaving the screen cancels that scope.
                IconButton(onClick = { coroutineScope.launch { copyGeneratedUrl(clipboard, clipLabel, url) } }) {
                    Icon(
                        painterResource(R.drawable.ic_content_copy),
                        contentDescription = stringResource(R.string.copy_url_content_desc),
                        modifier = Modifier.size(16.dp),
                        tint = MaterialTheme.colorScheme.primary
                    )
                }
            }
        }

        Spacer(modifier = Modifier.height(32.dp))
        // Back leaves without storing anything; the fields and generated URL live only in this
        // screen's remembered state.
        GajuButton(
            text = stringResource(R.string.back_button),
            onClick = onBack,
            modifier = Modifier.fillMaxWidth(),
            containerColor = MaterialTheme.colorScheme.secondary,
            contentColor = MaterialTheme.colorScheme.onSecondary
        )
    }
}
