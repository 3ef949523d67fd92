/*
 * Puts the Gaju ID of the given account on the system clipboard as a plain-text clip, tagged with
 * the supplied label.
 */
package swiss.qpq.gajumobile.ui.screens

import android.content.ClipData
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.Clipboard
import swiss.qpq.gajumobile.data.models.Account

suspend fun copyAccountIdToClipboard(clipboard: Clipboard, accountIdLabel: String, account: Account) {
    clipboard.setClipEntry(
        ClipEntry(
            ClipData.newPlainText(
                accountIdLabel,
                account.gajuId
            )
        )
    )
}
