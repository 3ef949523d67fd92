/*
 * Lets the user name a newly shown account key before moving on. The key appears either shortened
 * or in full, and tapping it switches between the two. The copy button puts the full key on the
 * clipboard from a coroutine. The typed name lives in local state until finish passes it, or the
 * key when the name is blank, to onAccountNamed. The back button appears only when the caller
 * supplies onBack.
 */
package swiss.qpq.gajumobile.ui.screens

import android.content.ClipData
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import swiss.qpq.gajumobile.R
import swiss.qpq.gajumobile.ui.components.GajuButton
import swiss.qpq.gajumobile.ui.components.GajuHeader
import swiss.qpq.gajumobile.ui.components.GajuTextField

/**
 * publicKey is only read here. Navigation is left to the caller through the two callbacks. The
 * name and expand state come from remember, so they start fresh each time this screen enters
 * composition.
 */
@Composable
fun AccountNamingScreen(
    publicKey: String,
    onAccountNamed: (String) -> Unit,
    onBack: (() -> Unit)? = null
) {
    // A state to hold the user's input
    var text by remember { mutableStateOf("") }
    // setClipEntry on this clipboard is a suspend function, which is why the copy button below
    // runs it inside the coroutine scope.
    val clipboard = LocalClipboard.current
    // The scope is tied to this composition, so a copy still running when the screen leaves
    // composition is cancelled.
    val coroutineScope = rememberCoroutineScope()
    var isKeyExpanded by remember { mutableStateOf(false) }

    // The value is recomputed only when the toggle or the key changes, not on every keystroke in
    // the name field.
    val displayKey = remember(isKeyExpanded, publicKey) {
        // A key of 16 characters or fewer is always shown whole, and the toggle has no visible
        // effect on it.
        if (isKeyExpanded || publicKey.length <= 16) {
            publicKey
        } else {
            // Keeps the first and last eight characters. For example, "ABCDEFGHIJKLMNOPQRST"
            // collapses to "ABCDEFGH...MNOPQRST".
            publicKey.take(8) + "..." + publicKey.takeLast(8)
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .imePadding()
            .padding(24.dp)
            .safeDrawingPadding()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Header
        GajuHeader()
        Text(
            stringResource(R.string.name_account_title),
            color = MaterialTheme.colorScheme.onBackground,
            style = MaterialTheme.typography.headlineMedium
        )

        Spacer(modifier = Modifier.height(24.dp))

        // Show the new public key
        Text(
            stringResource(R.string.account_id_label),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.labelLarge,
        )

        Row(
            modifier = Modifier.padding(8.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 1. The key container, clickable to expand/collapse
            Surface(
                modifier = Modifier
                    .clickable { isKeyExpanded = !isKeyExpanded },
                shape = MaterialTheme.shapes.small,
                color = MaterialTheme.colorScheme.surfaceVariant
            ) {
                // The monospace font gives every character of the key the same width.
                Text(
                    text = displayKey,
                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodySmall.copy(
                    fontFamily = FontFamily.Monospace)
                )
            }

            Spacer(modifier = Modifier.width(8.dp))

            // 2. The Copy Button
            IconButton(
                onClick = {
                    coroutineScope.launch {
                        // Copies publicKey rather than displayKey, so the clipboard gets the whole
                        // key even while the display is collapsed. "Account ID" is only the clip's
                        // label.
                        val unifiedEntry = ClipEntry(ClipData.newPlainText("Account ID", publicKey))
                        clipboard.setClipEntry(unifiedEntry)
                    }
                },
                modifier = Modifier.size(24.dp)
            ) {
                AccountNamingCachedComposables.copyIdIcon()
            }
        }
        Spacer(modifier = Modifier.height(32.dp))

        // The Text Field for the name
        GajuTextField(
            value = text,
            onValueChange = { text = it },
            label = stringResource(R.string.account_name_label),
            placeholder = stringResource(R.string.account_name_placeholder)
        )

        Spacer(modifier = Modifier.weight(1f))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // When onBack is given, the back and finish buttons each take weight 1f and split the
            // row, with a 16dp gap between them. Without it, the finish button fills the row
            // alone.
            if (onBack != null) {
                GajuButton(
                    text = stringResource(R.string.back_button),
                    onClick = onBack,
                    modifier = Modifier.weight(1f),
                    containerColor = MaterialTheme.colorScheme.secondary,
                    contentColor = MaterialTheme.colorScheme.onSecondary
                )
                Spacer(Modifier.width(16.dp))
            }
            // isNotBlank sends a name made only of spaces, such as "   ", back to publicKey. A
            // non-blank name is passed exactly as typed, including any leading or trailing spaces,
            // because nothing trims it.
            GajuButton(
                text = stringResource(R.string.finish_button),
                onClick = {
                    val finalName = if (text.isNotBlank()) text else publicKey
                    onAccountNamed(finalName)
                },
                modifier = Modifier.weight(1f)
            )
        }
    }
}
