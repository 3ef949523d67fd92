/*
 * Draws the settings page: the header, one radio row for every GajuFormat.Type, a wipe-all-data
 * action and a back button, all in one scrolling column. The only local state is whether the wipe
 * confirmation dialog is open. Tapping the wipe action only opens that dialog. WIPE_DATA reaches
 * onAction only from the dialog's confirm button. The radio selection always mirrors the
 * currentFormat argument, so it moves only once the caller passes the new value back in.
 */
package swiss.qpq.gajumobile.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import swiss.qpq.gajumaru.core.formatting.GajuFormat
import swiss.qpq.gajumobile.R
import swiss.qpq.gajumobile.ui.components.GajuHeader
import swiss.qpq.gajumobile.ui.components.ManageAction

/**
 * App settings. The screen keeps no settings of its own: the chosen format goes to onFormatChange,
 * and onAction gets "WIPE_DATA" after a confirmed wipe or "dashboard" for back.
 */
@Composable
fun SettingsScreen(
    currentFormat: GajuFormat.Type,
    onFormatChange: (GajuFormat.Type) -> Unit,
    onAction: (String) -> Unit
) {
    // Plain remember keeps the flag across recompositions but not across activity recreation, so
    // an open dialog closes after, for example, a rotation.
    var showWipeConfirm by remember { mutableStateOf(false) }

    // Every way out of the dialog clears the flag: an outside tap, back, Cancel or confirm. Only
    // confirm also sends WIPE_DATA, and it clears the flag first so the dialog is gone before the
    // caller reacts.
    if (showWipeConfirm) {
        AlertDialog(
            onDismissRequest = { showWipeConfirm = false },
            title = { Text(stringResource(R.string.wipe_data_confirm_title)) },
            text = { Text(stringResource(R.string.wipe_data_confirm_message)) },
            confirmButton = {
                TextButton(onClick = {
                    showWipeConfirm = false
                    onAction("WIPE_DATA")
                }) { Text(stringResource(R.string.wipe_everything), color = MaterialTheme.colorScheme.error) }
            },
            dismissButton = {
                TextButton(onClick = { showWipeConfirm = false }) { Text(stringResource(R.string.cancel)) }
            }
        )
    }

    // Modifier order matters here. The background is applied before any padding, so the colour
    // fills the whole screen, insets included. The 24 dp margin is then added outside the
    // safe-drawing insets, and scrolling applies only to what lies inside both.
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
        Text(stringResource(R.string.settings_title), color = MaterialTheme.colorScheme.onBackground, style = MaterialTheme.typography.headlineMedium)
        Spacer(modifier = Modifier.height(24.dp))

        // align(Start) overrides the column's centred alignment, so the section labels sit flush
        // left while the header and title stay centred.
        Text(
            stringResource(R.string.display_preferences),
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.labelLarge,
            modifier = Modifier.align(Alignment.Start)
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            stringResource(R.string.balance_format),
            color = MaterialTheme.colorScheme.onBackground,
            style = MaterialTheme.typography.bodyLarge,
            modifier = Modifier.align(Alignment.Start)
        )

        // One row per format, named by its enum constant; the whole row is the tap target.
        GajuFormat.Type.entries.forEach { type ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onFormatChange(type) },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The radio button and its row both call onFormatChange with the same type.
                // Tapping the already selected entry still makes the call. Exactly one button
                // shows selected when currentFormat is one of the entries.
                RadioButton(selected = type == currentFormat, onClick = { onFormatChange(type) })
                Spacer(modifier = Modifier.width(8.dp))
                Text(type.name, color = MaterialTheme.colorScheme.onBackground, style = MaterialTheme.typography.bodyMedium)
            }
        }

        Spacer(modifier = Modifier.height(32.dp))
        // The lambda only sets the dialog flag; the wipe itself is sent from the dialog's confirm
        // button.
        ManageAction(stringResource(R.string.wipe_all_data), R.drawable.ic_delete, true) { showWipeConfirm = true }

        Spacer(modifier = Modifier.height(32.dp))
        TextButton(onClick = { onAction("dashboard") }) {
            Text(stringResource(R.string.back_button), color = MaterialTheme.colorScheme.secondary)
        }
    }
}
