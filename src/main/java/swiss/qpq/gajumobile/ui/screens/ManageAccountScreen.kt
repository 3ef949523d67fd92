/*
 * Shows one account as a card, with its label and a rename icon, wallet name, ID and copy icon,
 * and balance, followed by the account actions and a back button; a rename dialog opens over it on
 * request. Local state serves only that dialog: showRename decides whether it is composed and
 * newLabel holds the text being edited. The pencil seeds newLabel and opens the dialog, Save
 * passes the text to onRename and closes it, and Cancel or a dismiss closes it with no call.
 * Copying the ID runs copyAccountIdToClipboard in the screen's coroutine scope.
 */
package swiss.qpq.gajumobile.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import kotlinx.coroutines.launch
import swiss.qpq.gajumaru.core.formatting.GajuFormat
import swiss.qpq.gajumobile.R
import swiss.qpq.gajumobile.data.models.Account
import swiss.qpq.gajumobile.ui.components.GajuHeader
import swiss.qpq.gajumobile.ui.components.GajuTextField
import swiss.qpq.gajumobile.ui.components.ManageAction

/**
 * Details and actions for one account. Nothing is changed here: renames, deletion and the
 * recovery-phrase screens all go through the callbacks.
 */
@Composable
fun ManageAccountScreen(
    account: Account,
    walletName: String,
    balanceFormat: GajuFormat.Type,
    balanceUnit: GajuFormat.Unit,
    verificationNeeded: Boolean,
    onViewMnemonic: () -> Unit,
    onVerifyMnemonic: () -> Unit,
    onRename: (String) -> Unit,
    onDelete: () -> Unit,
    onBack: () -> Unit
) {
    // The dialog's field starts from the current label each time the dialog is opened.
    var showRename by remember { mutableStateOf(false) }
    // Plain remember rather than rememberSaveable, so the dialog's open flag and its edited text
    // are lost if the activity is recreated.
    var newLabel by remember { mutableStateOf("") }
    // The clipboard and the coroutine scope are read here because composition locals and
    // rememberCoroutineScope can only be called during composition, not inside the click handlers
    // that use them.
    val clipboard = LocalClipboard.current
    val coroutineScope = rememberCoroutineScope()
    // stringResource is composable, so the clipboard label is resolved now and captured by the
    // copy handler rather than looked up inside the coroutine.
    val clipLabel = stringResource(R.string.account_id_label_clipboard)

    if (showRename) {
        // Tapping outside or pressing back only hides the dialog; the edited text stays in
        // newLabel until the pencil overwrites it.
        Dialog(onDismissRequest = { showRename = false }) {
            Surface(
                shape = RoundedCornerShape(16.dp),
                color = MaterialTheme.colorScheme.surface,
                tonalElevation = 8.dp
            ) {
                Column(modifier = Modifier.padding(24.dp)) {
                    Text(stringResource(R.string.rename_account_title), style = MaterialTheme.typography.headlineSmall)
                    Spacer(modifier = Modifier.height(16.dp))
                    // Arguments are value, change handler and label; each keystroke updates
                    // newLabel, which recomposes the field with the new text.
                    GajuTextField(newLabel, { newLabel = it }, stringResource(R.string.new_name_label))
                    Spacer(modifier = Modifier.height(24.dp))
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                        TextButton(onClick = { showRename = false }, content = ManageAccountCachedComposables.cancelButton)
                        Spacer(modifier = Modifier.width(8.dp))
                        // Save forwards newLabel exactly as typed, blank or unchanged included,
                        // and calls onRename before hiding the dialog; any check on the name is
                        // left to the caller.
                        TextButton(
                            onClick = {
                                onRename(newLabel)
                                showRename = false
                            },
                            content = ManageAccountCachedComposables.saveButton
                        )
                    }
                }
            }
        }
    }

    // verticalScroll comes after the paddings, so the scrolling area sits inside the margin and
    // insets and lets the card and actions exceed the screen height.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(24.dp)
            .safeDrawingPadding()
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        GajuHeader()
        Text(stringResource(R.string.manage_account_title), color = MaterialTheme.colorScheme.onBackground, style = MaterialTheme.typography.headlineMedium)
        Spacer(modifier = Modifier.height(24.dp))

        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            color = MaterialTheme.colorScheme.surfaceVariant
        ) {
            Column(modifier = Modifier.padding(16.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = account.label,
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.weight(1f)
                    )
                    // newLabel is set before showRename so the dialog's first frame already holds
                    // the current label.
                    IconButton(onClick = {
                        newLabel = account.label
                        showRename = true
                    }) {
                        Icon(
                            painterResource(R.drawable.ic_edit),
                            contentDescription = stringResource(R.string.rename_account_title),
                            modifier = Modifier.size(20.dp),
                            tint = MaterialTheme.colorScheme.primary
                        )
                    }
                }
                Text(
                    text = walletName,
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.6f)
                )
                Spacer(modifier = Modifier.height(12.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = account.gajuId,
                        fontSize = 12.sp,
                        fontFamily = FontFamily.Monospace,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        modifier = Modifier.weight(1f)
                    )
                    // The scope from rememberCoroutineScope is cancelled when this screen leaves
                    // composition, so a copy still running then is cancelled with it.
                    IconButton(
                        onClick = { coroutineScope.launch { copyAccountIdToClipboard(clipboard, clipLabel, account) } },
                        content = ManageAccountCachedComposables.copyIdIcon
                    )
                }
                Spacer(modifier = Modifier.height(8.dp))
                // The balance is formatted by the account with the chosen type and unit, then
                // placed into the balance_with_value string.
                Text(
                    text = stringResource(R.string.balance_with_value, account.formattedBalance(balanceFormat, balanceUnit)),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }

        Spacer(modifier = Modifier.height(24.dp))
        ManageAction(stringResource(R.string.view_mnemonic_phrase_action), R.drawable.ic_visibility, false, onViewMnemonic)
        // View and delete are always offered; verify is added only while verificationNeeded is
        // true. The third ManageAction argument is true for delete alone.
        if (verificationNeeded) {
            ManageAction(stringResource(R.string.verify_mnemonic_backup_action), R.drawable.ic_check_circle, false, onVerifyMnemonic)
        }
        ManageAction(stringResource(R.string.delete_this_account_action), R.drawable.ic_delete, true, onDelete)

        Spacer(modifier = Modifier.height(32.dp))
        TextButton(onClick = onBack) { Text(stringResource(R.string.back_action), color = MaterialTheme.colorScheme.secondary) }
    }
}
