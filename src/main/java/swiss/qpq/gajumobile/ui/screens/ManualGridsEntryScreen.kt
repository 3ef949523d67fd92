/*
 * Shows a screen where the user types a grids URL by hand and confirms it or goes back. The typed
 * text lives in local Compose state and is passed unchanged to onConfirm; the screen does not
 * check or trim it. The Confirm button stays disabled until the text has a non-whitespace
 * character. The Back button calls onBack directly and discards the typed text.
 */
package swiss.qpq.gajumobile.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import swiss.qpq.gajumobile.R
import swiss.qpq.gajumobile.ui.components.GajuButton
import swiss.qpq.gajumobile.ui.components.GajuHeader
import swiss.qpq.gajumobile.ui.components.GajuTextField

@Composable
fun ManualGridsEntryScreen(
    onConfirm: (String) -> Unit,
    onBack: () -> Unit
) {
    // Starts empty on each first composition; every keystroke writes here and recomposes the field
    // and the Confirm button's enabled state.
    var gridsUrl by remember { mutableStateOf("") }

    // Modifier order matters: the background is drawn before the keyboard inset and the padding
    // are applied, so it fills the whole screen, while the content area shrinks above the keyboard
    // and can then scroll.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .imePadding()
            .padding(24.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        GajuHeader()

        Text(
            text = "MANUAL GRIDS ENTRY",
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.onBackground,
            modifier = Modifier.padding(vertical = 24.dp)
        )

        GajuTextField(
            value = gridsUrl,
            onValueChange = { gridsUrl = it },
            label = "GRIDS URL",
            placeholder = "grids://...",
            modifier = Modifier.fillMaxWidth()
        )

        Spacer(modifier = Modifier.weight(1f))

        GajuButton(
            text = "CONFIRM",
            onClick = {
                if (gridsUrl.isNotBlank()) {
                    onConfirm(gridsUrl)
                }
            },
            enabled = gridsUrl.isNotBlank()
        )

        Spacer(modifier = Modifier.height(16.dp))

        // Uses the secondary colours to set it apart from Confirm.
        GajuButton(
            text = stringResource(R.string.back_button_caps),
            onClick = onBack,
            containerColor = MaterialTheme.colorScheme.secondary,
            contentColor = MaterialTheme.colorScheme.onSecondary
        )
    }
}
