/*
 * Shows a confirmation step before deleting a wallet or account, naming the kind of item and the
 * item itself, with warnings and a risk-acknowledgement checkbox. No deletion happens here:
 * control returns to the caller through onConfirm or onCancel. The checkbox flag is the one piece
 * of screen state this code owns, and it decides whether the confirm button is enabled. Content
 * scrolls above a fixed button bar at the bottom.
 */
package swiss.qpq.gajumobile.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import swiss.qpq.gajumobile.R
import swiss.qpq.gajumobile.ui.components.GajuButton
import swiss.qpq.gajumobile.ui.components.GajuHeader

/**
 * The type value is matched exactly against "WALLET" and "ACCOUNT". The name is displayed as
 * given, with no trimming or empty check.
 */
@Composable
fun DeleteConfirmationScreen(
    type: String,
    name: String,
    onConfirm: () -> Unit,
    onCancel: () -> Unit
) {
    // Matching is case-sensitive, so "wallet" or any other value falls to the else branch and is
    // shown raw. For example, "CARD" appears as "CARD" in both the title and the warning text.
    val typeName = when (type) {
        "WALLET" -> stringResource(R.string.wallet)
        "ACCOUNT" -> stringResource(R.string.account)
        else -> type
    }

    // remember keeps the value across recompositions but not across configuration changes
    // or leaving the screen, so it starts unchecked again after either. Confirm is enabled only
    // while it is checked.
    var checked by remember { mutableStateOf(false) }

    // Putting the buttons in bottomBar keeps them visible while the body scrolls. The scaffold
    // reports the bar's height through innerPadding, and the body applies it so its last lines are
    // not hidden under the buttons.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        bottomBar = {
            Column(modifier = Modifier.fillMaxWidth().windowInsetsPadding(WindowInsets.navigationBars).padding(24.dp)) {
                // Cancel is always enabled and calls onCancel directly, without regard to the
                // checkbox.
                GajuButton(stringResource(R.string.cancel), onCancel, modifier = Modifier.fillMaxWidth(), containerColor = MaterialTheme.colorScheme.secondary, contentColor = MaterialTheme.colorScheme.onSecondary)
                Spacer(Modifier.height(16.dp))
                // The container colour is a fixed red rather than a theme colour, so it stays the
                // same in light and dark themes. Its enabled state follows checked on every
                // recomposition.
                GajuButton(stringResource(R.string.confirm_delete_button), onConfirm, modifier = Modifier.fillMaxWidth(), enabled = checked, containerColor = Color(0xFFF44336))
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
            // The modifier order matters here. The background is applied before the padding, so it
            // fills the whole area including the bar inset. verticalScroll comes last, so the
            // scrolling content sits inside both paddings.
            GajuHeader()

            // The typeName resolved above is inserted into the formatted title string.
            Text(
                text = stringResource(R.string.delete_type_title, typeName),
                modifier = Modifier.padding(vertical = 24.dp),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.onBackground
            )

            // The item name is framed in an outlined box so it stands apart from the surrounding
            // text.
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(8.dp),
                color = MaterialTheme.colorScheme.surfaceVariant,
                border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline)
            ) {
                Text(
                    text = name,
                    modifier = Modifier.padding(16.dp),
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }

            Spacer(Modifier.height(32.dp))

            Text(
                text = stringResource(R.string.accounts_within_this_wallet_label),
                fontSize = 14.sp,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
            Text(
                text = stringResource(R.string.daily_account_placeholder),
                modifier = Modifier.padding(top = 16.dp),
                color = MaterialTheme.colorScheme.onBackground
            )

            Spacer(Modifier.height(32.dp))

            // The same typeName fills this warning, so the wording follows the kind of item being
            // deleted.
            Text(
                text = stringResource(R.string.delete_warning_message, typeName),
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
                color = MaterialTheme.colorScheme.error,
                fontWeight = FontWeight.Bold
            )

            Text(
                text = stringResource(R.string.delete_risks_disclaimer),
                modifier = Modifier.padding(vertical = 16.dp),
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
                color = MaterialTheme.colorScheme.onBackground
            )

            // Making the whole row clickable lets a tap on the label text toggle the box as well.
            // Each tap flips the current value.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.clickable { checked = !checked }
            ) {
                // The checkbox writes the value it reports, while the row inverts the current one.
                // Both update the same checked state, so the two paths cannot disagree.
                Checkbox(checked = checked, onCheckedChange = { checked = it })
                Text(
                    text = stringResource(R.string.understand_risks_checkbox),
                    fontSize = 12.sp,
                    color = MaterialTheme.colorScheme.onBackground
                )
            }
        }
    }
}
