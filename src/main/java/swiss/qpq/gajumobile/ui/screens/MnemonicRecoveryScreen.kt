/*
 * Collects a recovery phrase one word at a time and passes it to the caller as UTF-8 byte arrays.
 * Typing two or more characters narrows the AccountAirlock word list to five prefix matches. A
 * word is committed only by tapping one of those suggestion chips, so every committed word comes
 * from that list. Committed words appear as numbered chips, and tapping one cuts the list back and
 * reopens input with that word. The isAddingWord flag switches between the text field and the
 * add-next-word chip, triggers focus, and gates the recover button.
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
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.Surface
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
 * Beyond requiring a word count, the screen does not check the phrase: the words are handed on in
 * entry order, one ByteArray each.
 */
@Composable
fun MnemonicRecoveryScreen(
    onMnemonicConfirmed: (Array<ByteArray>) -> Unit,
    onBack: () -> Unit
) {
    // Committed words in entry order. Only a suggestion tap appends to it and only a chip edit
    // shortens it, so index i is the chip labelled i + 1.
    var words by remember { mutableStateOf(emptyList<String>()) }
    var wordInput by remember { mutableStateOf("") }
    // Starts true, so the first field is shown and focused on entry. It turns false after each
    // committed word until the user asks for the next one.
    var isAddingWord by remember { mutableStateOf(true) }
    // Built once and kept across recompositions, so the prefix filter below does not call
    // getWordList on every keystroke.
    val wordList = remember { AccountAirlock.getWordList().toList() }
    val requester = remember { FocusRequester() }

    // Keyed on the flag, so focus is requested each time it becomes true and the cursor lands in
    // the newly shown field.
    LaunchedEffect(isAddingWord) {
        if (isAddingWord) {
            requester.requestFocus()
        }
    }

    // Recomputed on every recomposition from the current input. Under two characters nothing is
    // suggested. Otherwise the sequence stops after the first five matches in word-list order; for
    // example, "ab" shows at most five words starting with "ab". Matching is case-sensitive
    // against the lowercased input.
    val suggestions = if (wordInput.length >= 2) {
        wordList.asSequence().filter { it.startsWith(wordInput) }.take(5).toList()
    } else {
        emptyList()
    }

    Scaffold(
        modifier = Modifier.fillMaxSize().imePadding(),
        bottomBar = {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                if (suggestions.isNotEmpty() && isAddingWord) {
                    Surface(modifier = Modifier.fillMaxWidth(), color = MaterialTheme.colorScheme.surfaceVariant, tonalElevation = 8.dp) {
                        FlowRow(
                            modifier = Modifier.padding(8.dp).fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            // Tapping a suggestion is the only way to commit a word. It appends
                            // the word, clears the input so the suggestions empty, and closes the
                            // field until the next word is requested.
                            suggestions.forEach { word -> 
                                SuggestionChip(onClick = { 
                                    words = words + word
                                    wordInput = ""
                                    isAddingWord = false
                                }, label = { Text(word) }) 
                            }
                        }
                    }
                }
                Row(modifier = Modifier.fillMaxWidth().windowInsetsPadding(WindowInsets.navigationBars).padding(24.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                    GajuButton(stringResource(R.string.back_button_caps), onBack, Modifier.weight(1f), containerColor = MaterialTheme.colorScheme.secondary, contentColor = MaterialTheme.colorScheme.onSecondary)
                    Spacer(Modifier.width(16.dp))
                    // Enabled from 21 committed words, and only while no word is being typed, so a
                    // half-typed entry is never silently left out.
                    GajuButton(stringResource(R.string.recover_button_caps), { 
                        onMnemonicConfirmed(words.map { it.toByteArray(Charsets.UTF_8) }.toTypedArray())
                    }, Modifier.weight(1f), enabled = words.size >= 21 && !isAddingWord)
                }
            }
        }
    ) { innerPadding ->
        Column(modifier = Modifier.fillMaxSize().padding(innerPadding).padding(horizontal = 24.dp).verticalScroll(rememberScrollState())) {
            GajuHeader()
            Text(stringResource(R.string.recover_account_title), style = MaterialTheme.typography.headlineMedium, color = MaterialTheme.colorScheme.onBackground)
            Spacer(Modifier.height(16.dp))
            Text(stringResource(R.string.mnemonic_phrase_label), style = MaterialTheme.typography.labelLarge, color = MaterialTheme.colorScheme.onSurfaceVariant)
            Spacer(Modifier.height(12.dp))

            FlowRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // For example, tapping chip 3 of 22 leaves two committed words and puts word 3
                // back in the field labelled 3, so words 4 to 22 must be entered again.
                words.forEachIndexed { i, word ->
                    CommittedWordChip(i + 1, word) {
                        wordInput = word
                        // Drop this word and every word after it, then edit it again
                        words = words.take(i)
                        isAddingWord = true
                    }
                }

                // Input is capped at 23 words. With 22 committed, the field is labelled 23, and
                // once that word is picked neither the field nor the add chip is shown. Only
                // editing an earlier chip reopens input.
                if (isAddingWord && words.size < 23) {
                    Box(modifier = Modifier.width(120.dp), contentAlignment = Alignment.TopStart) {
                        GajuTextField(
                            value = wordInput,
                            onValueChange = { wordInput = it.lowercase() },
                            label = (words.size + 1).toString(),
                            modifier = Modifier.focusRequester(requester),
                            placeholder = "..."
                        )
                    }
                } else if (words.size < 23) {
                    // Setting the flag here shows the field and, through the effect above, focuses
                    // it.
                    AssistChip(
                        onClick = { isAddingWord = true },
                        label = { Text(stringResource(R.string.add_next_word_button)) },
                        colors = AssistChipDefaults.assistChipColors(
                            containerColor = MaterialTheme.colorScheme.primaryContainer,
                            labelColor = MaterialTheme.colorScheme.onPrimaryContainer
                        )
                    )
                }
            }
            Spacer(Modifier.height(32.dp))
        }
    }
}
