/*
 * Lets the user approve or refuse a GRIDS signing request. The request type picks a title and a
 * payload label. A scrolling column then shows the origin, the signing account and the payload,
 * each through SignRequestField. Back and Sign are pinned in the Scaffold's bottom bar and only
 * forward to onDone and onSign. The screen holds no state, so what follows a tap, including
 * whether this screen stays shown, is decided by the caller.
 */
package swiss.qpq.gajumobile.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import swiss.qpq.gajumobile.R
import swiss.qpq.gajumobile.data.models.GridsSignRequest
import swiss.qpq.gajumobile.data.models.GridsSignType
import swiss.qpq.gajumobile.ui.components.GajuButton
import swiss.qpq.gajumobile.ui.components.GajuHeader

/**
 * Shows a GRIDS signing request for the user to approve. The payload is displayed as received;
 * signing itself happens in the caller's onSign.
 */
@Composable
fun SignRequestScreen(
    signRequest: GridsSignRequest,
    appOrigin: String,
    accountLabel: String,
    gajuId: String,
    onSign: () -> Unit,
    onDone: () -> Unit
) {
    // Title and payload label follow the request type; UNKNOWN gets the generic wording.
    val (title, payloadLabel) = when (signRequest.type) {
        // Each branch yields a Pair of string resource ids. They are resolved with stringResource
        // only where the title and the payload field are drawn.
        GridsSignType.MESSAGE -> R.string.msg_sig_req to R.string.payload_type_message
        GridsSignType.BINARY -> R.string.bin_sig_req to R.string.payload_type_base64
        GridsSignType.TX -> R.string.tx_sig_req to R.string.payload_type_tx
        else -> R.string.generic_sig_req to R.string.payload_type_generic
    }

    // The bottom bar stays fixed while the content scrolls. The Scaffold's innerPadding reserves
    // room for the bar so the last field is not drawn underneath it.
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
                // Both buttons take weight 1f, so they split the row equally after the 16 dp
                // spacer. Back uses the secondary colours and Sign keeps GajuButton's defaults.
                // Back calls onDone directly, with no confirmation and no signing.
                GajuButton(
                    text = stringResource(R.string.back_button_caps),
                    onClick = onDone,
                    modifier = Modifier.weight(1f),
                    containerColor = MaterialTheme.colorScheme.secondary,
                    contentColor = MaterialTheme.colorScheme.onSecondary
                )
                Spacer(modifier = Modifier.width(16.dp))
                GajuButton(
                    text = stringResource(R.string.sign_button_caps),
                    onClick = onSign,
                    modifier = Modifier.weight(1f)
                )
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
            // The background is set before innerPadding is applied, so the colour also fills the
            // strip behind the bottom bar. Scrolling comes after both paddings, so only the inner
            // area scrolls.
            GajuHeader()

            Text(
                text = stringResource(title),
                modifier = Modifier.padding(vertical = 16.dp),
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                color = MaterialTheme.colorScheme.onBackground
            )

            Text(
                text = stringResource(R.string.sig_req_description),
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )

            Spacer(modifier = Modifier.height(24.dp))

            SignRequestField(stringResource(R.string.originating_url_label), appOrigin)
            // The label and the id are joined with a newline so they appear on two lines inside a
            // single box.
            SignRequestField(stringResource(R.string.sig_account_label), "$accountLabel\n$gajuId")
            // The payload string is shown unchanged, and long values wrap rather than being cut,
            // so a large payload lengthens the column, which then scrolls.
            SignRequestField(stringResource(payloadLabel), signRequest.payload)

            Spacer(modifier = Modifier.height(32.dp))
        }
    }
}

/**
 * A label over its value in a monospace box.
 */
@Composable
private fun SignRequestField(label: String, value: String) {
    // The column and the Surface both fill the width, so every box spans the screen whatever the
    // value's length. The 16 dp bottom padding spaces consecutive fields.
    Column(modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp), horizontalAlignment = Alignment.Start) {
        Text(text = label, fontSize = 14.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
        Spacer(modifier = Modifier.height(4.dp))
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(8.dp),
            color = MaterialTheme.colorScheme.surfaceVariant
        ) {
            Text(
                text = value,
                modifier = Modifier.padding(12.dp),
                fontSize = 12.sp,
                fontFamily = FontFamily.Monospace,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }
}
