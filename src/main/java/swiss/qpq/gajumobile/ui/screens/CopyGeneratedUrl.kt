/*
 * Puts the generated URL on the clipboard as plain text, using the supplied label as the clip's
 * description, from a coroutine.
 */
package swiss.qpq.gajumobile.ui.screens

import android.content.ClipData

import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.Clipboard

suspend fun copyGeneratedUrl(
    clipboard: Clipboard,
    gridsUrlLabel: String,
    generatedUrl: String
) {
    val data = ClipData.newPlainText(gridsUrlLabel, generatedUrl)
    clipboard.setClipEntry(ClipEntry(data))
}
