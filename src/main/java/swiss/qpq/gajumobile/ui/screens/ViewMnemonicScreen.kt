/*
 * Shows one account's recovery phrase on a single vertical screen, with a header, the uppercased
 * label, the words passed to MnemonicReveal, a storage warning and a DONE button wired to onBack.
 * The phrase arrives as one byte array per word and is turned into text once per phrase before
 * layout.
 */
package swiss.qpq.gajumobile.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import swiss.qpq.gajumobile.ui.components.GajuButton
import swiss.qpq.gajumobile.ui.components.GajuHeader
import swiss.qpq.gajumobile.ui.components.MnemonicReveal

@Composable
fun ViewMnemonicScreen(
    label: String,
    phrase: Array<ByteArray>,
    onBack: () -> Unit
) {
    // Kotlin's String(ByteArray) decodes each word as UTF-8, and the words are joined with single
    // spaces, so "alpha" and "beta" become "alpha beta", while an empty array gives an empty
    // string. The remember key compares arrays by reference, so changing bytes inside the same
    // array does not rebuild the text.
    val phraseText = remember(phrase) { phrase.joinToString(" ") { String(it) } }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp)
            .safeDrawingPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        GajuHeader()

        Text(
            "BACKUP ACCOUNT",
            style = MaterialTheme.typography.headlineMedium,
            color = MaterialTheme.colorScheme.onBackground
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            label.uppercase(),
            style = MaterialTheme.typography.labelLarge,
            color = MaterialTheme.colorScheme.primary
        )

        Spacer(modifier = Modifier.height(32.dp))

        MnemonicReveal(phraseText)

        Spacer(modifier = Modifier.height(24.dp))
        Text(
            "Write these words down in order and store them in a secure, offline location. This is the only way to recover your funds if you lose your phone.",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )

        // This weighted spacer takes all leftover height, which pushes the button to the bottom of
        // the column.
        Spacer(modifier = Modifier.weight(1f))

        GajuButton(
            text = "DONE",
            onClick = onBack
        )
    }
}
