/*
 * Collects a recovery phrase one word at a time and checks it against the expected phrase before
 * letting the caller go on. Words are typed into a single field, but a word is committed only by
 * tapping one of the prefix suggestions drawn from the account word list. Committing a word closes
 * the field until the "+ WORD" chip reopens it. Four remembered state values drive the screen: the
 * committed words, the partial word being typed, whether the field is open, and whether the last
 * check failed. The verify button compares the committed words with the expected byte arrays and
 * then either calls onVerified or shows an error line.
 */
package swiss.qpq.gajumobile.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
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
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AssistChip
import androidx.compose.material3.AssistChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import swiss.qpq.gajumobile.R
import swiss.qpq.gajumobile.security.AccountAirlock
import swiss.qpq.gajumobile.ui.components.CommittedWordChip
import swiss.qpq.gajumobile.ui.components.GajuButton
import swiss.qpq.gajumobile.ui.components.GajuHeader
import swiss.qpq.gajumobile.ui.components.GajuTextField

/**
 * expectedPhrase holds one byte array per word, and its size sets how many words the screen
 * accepts; each committed word is compared against it as UTF-8 bytes.
 */
@Composable
fun MnemonicVerifyScreen(
    label: String,
    expectedPhrase: Array<ByteArray>,
    onVerified: () -> Unit,
    onBack: () -> Unit
) {
    // Words appear here only through a suggestion tap, so each entry is a word-list entry.
    var enteredWords by remember { mutableStateOf<List<String>>(emptyList()) }
    var currentWord by remember { mutableStateOf("") }
    // Starts true so the field is open and focused on first display.
    var isAddingWord by remember { mutableStateOf(true) }
    // Set only by a failed verify; any commit or chip edit clears it.
    var mismatch by remember { mutableStateOf(false) }

    // Loaded once per composition entry and kept across recompositions, since suggestions are
    // filtered from it on every keystroke.
    val allWords = remember { AccountAirlock.getWordList().toList() }
    val requester = remember { FocusRequester() }

    // Keyed on isAddingWord, so it reruns each time the field reopens, either from "+ WORD" or
    // from a chip edit, and moves focus back into the text field.
    LaunchedEffect(isAddingWord) {
        if (isAddingWord) requester.requestFocus()
    }

    // Recomputed on every recomposition. Typing "a" gives no suggestions, while "ab" gives at most
    // the first five list entries starting with "ab", in list order. The prefix match is
    // case-sensitive against the list.
    val suggestions = if (currentWord.length >= 2) {
        allWords.asSequence().filter { it.startsWith(currentWord) }.take(5).toList()
    } else emptyList()

    Scaffold(
        modifier = Modifier.fillMaxSize().imePadding(),
        bottomBar = {
            Column {
                // The strip is part of the bottom bar, and imePadding on the Scaffold lifts both
                // the strip and the buttons above the keyboard.
                if (suggestions.isNotEmpty() && isAddingWord) {
                    Surface(modifier = Modifier.fillMaxWidth(), color = MaterialTheme.colorScheme.surfaceVariant, tonalElevation = 8.dp) {
                        FlowRow(modifier = Modifier.padding(8.dp).fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            suggestions.forEach { suggestion ->
                                SuggestionChip(onClick = {
                                    enteredWords = enteredWords + suggestion
                                    currentWord = ""
                                    isAddingWord = false
                                    mismatch = false
                                }, label = { Text(suggestion) })
                            }
                        }
                    }
                }
                Row(modifier = Modifier.fillMaxWidth().windowInsetsPadding(WindowInsets.navigationBars).padding(24.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                    GajuButton(text = stringResource(R.string.back_button_caps), onClick = onBack, modifier = Modifier.weight(1f), containerColor = MaterialTheme.colorScheme.secondary, contentColor = MaterialTheme.colorScheme.onSecondary)
                    Spacer(modifier = Modifier.width(16.dp))
                    // The button is enabled only when exactly expectedPhrase.size words are
                    // committed and the field is closed, so every index of liveWords is valid in
                    // expectedPhrase. The all() call stops at the first differing word. For
                    // example, with 12 words and word 5 wrong, the check ends at index 4 and sets
                    // mismatch, leaving the words in place for editing.
                    GajuButton(text = stringResource(R.string.verify_button_caps), onClick = {
                        val liveWords = enteredWords.map { it.toByteArray(Charsets.UTF_8) }
                        val isMatch = liveWords.indices.all { liveWords[it].contentEquals(expectedPhrase[it]) }
                        if (isMatch) onVerified() else mismatch = true
                    }, modifier = Modifier.weight(1f), enabled = enteredWords.size == expectedPhrase.size && !isAddingWord)
                }
            }
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(horizontal = 24.dp)
                .verticalScroll(rememberScrollState())
        ) {
            GajuHeader()
            Text(stringResource(R.string.verify_backup_title), color = MaterialTheme.colorScheme.onBackground, style = MaterialTheme.typography.headlineMedium)
            Text(text = label.uppercase(), color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelLarge)
            Spacer(modifier = Modifier.height(16.dp))

            FlowRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                enteredWords.forEachIndexed { index, word ->
                    // Tapping a committed word reopens it for editing and drops every word after it.
                    CommittedWordChip(index = index + 1, word = word, onDelete = {
                        currentWord = word
                        enteredWords = enteredWords.take(index)
                        isAddingWord = true
                        mismatch = false
                    })
                }
                // The field shows only while it is open and the phrase is not yet full. Its label
                // is the next 1-based position, so it reads "4" after three committed words.
                if (isAddingWord && enteredWords.size < expectedPhrase.size) {
                    Box(modifier = Modifier.width(120.dp), contentAlignment = Alignment.TopStart) {
                        // Input is lowercased on each keystroke, so the prefix filter above only
                        // ever sees lowercase text.
                        GajuTextField(value = currentWord, onValueChange = { currentWord = it.lowercase() }, label = (enteredWords.size + 1).toString(), modifier = Modifier.focusRequester(requester), placeholder = "...")
                    }
                } else if (enteredWords.size < expectedPhrase.size) {
                    // Shown only while the field is closed and more words are still needed. Once
                    // the phrase is full, neither the field nor this chip appears.
                    AssistChip(onClick = { isAddingWord = true }, label = { Text("+ WORD", style = MaterialTheme.typography.labelMedium) }, colors = AssistChipDefaults.assistChipColors(containerColor = MaterialTheme.colorScheme.primaryContainer, labelColor = MaterialTheme.colorScheme.onPrimaryContainer))
                }
            }

            // The error line stays visible until the next commit or chip edit resets mismatch.
            if (mismatch) {
                Spacer(modifier = Modifier.height(16.dp))
                Text(stringResource(R.string.err_mnemonic_mismatch), color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
            }
            Spacer(modifier = Modifier.height(32.dp))
        }
    }
}
