/*
 * Shows a form that collects a wallet name and a network id and hands both to the caller. The name
 * and the selected network live in local state, and each edit or chip tap recomposes the screen.
 * Continue is enabled only while the name is non-blank, and it calls onWalletCreated with the name
 * and the network id. A Back button appears only when the caller passes onBack.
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
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AssistChip
import androidx.compose.material3.AssistChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import swiss.qpq.gajumobile.R
import swiss.qpq.gajumobile.ui.components.GajuButton
import swiss.qpq.gajumobile.ui.components.GajuHeader
import swiss.qpq.gajumobile.ui.components.GajuTextField

@Composable
fun CreateWalletScreen(
    onWalletCreated: (String, String) -> Unit,
    onBack: (() -> Unit)? = null
) {
    // Both values are held with remember rather than rememberSaveable, so they reset to their
    // defaults if the composition is recreated, for example on rotation.
    var walletName by remember { mutableStateOf("") }
    // The default must equal one of the ids in the networks list below, so that a chip starts out
    // highlighted.
    var selectedNetwork by remember { mutableStateOf("groot.mainnet") }

    val bgColor = MaterialTheme.colorScheme.background
    val onBgColor = MaterialTheme.colorScheme.onBackground
    val onSurfaceVariant = MaterialTheme.colorScheme.onSurfaceVariant
    val primaryColor = MaterialTheme.colorScheme.primary
    val onPrimaryColor = MaterialTheme.colorScheme.onPrimary
    val surfaceVariantColor = MaterialTheme.colorScheme.surfaceVariant
    val secondaryColor = MaterialTheme.colorScheme.secondary
    val onSecondaryColor = MaterialTheme.colorScheme.onSecondary

    // The background is applied before the padding, so it fills the whole screen. The safe-drawing
    // insets are then added inside the 24dp padding.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(bgColor)
            .padding(24.dp)
            .safeDrawingPadding(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        GajuHeader()

        Spacer(modifier = Modifier.height(32.dp))

        Text(
            text = stringResource(R.string.create_wallet_title),
            color = onBgColor,
            style = MaterialTheme.typography.headlineMedium
        )

        Spacer(modifier = Modifier.height(16.dp))

        Text(
            text = stringResource(R.string.create_wallet_description),
            color = onSurfaceVariant,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium
        )

        Spacer(modifier = Modifier.height(32.dp))

        // The text field is controlled: each keystroke writes walletName, and the resulting
        // recomposition re-evaluates whether Continue is enabled.
        GajuTextField(
            value = walletName,
            onValueChange = { walletName = it },
            label = stringResource(R.string.wallet_name_label),
            placeholder = stringResource(R.string.wallet_name_placeholder)
        )

        Spacer(modifier = Modifier.height(24.dp))

        Text(
            text = stringResource(R.string.network_label),
            color = onBgColor,
            style = MaterialTheme.typography.labelMedium,
            modifier = Modifier.align(Alignment.Start)
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The first item of each pair is the id that is compared and passed to
            // onWalletCreated. The second is the localized label shown on the chip.
            val networks = listOf(
                "groot.mainnet" to stringResource(R.string.network_mainnet),
                "groot.testnet" to stringResource(R.string.network_testnet)
            )

            // Only the chip whose id equals selectedNetwork gets the primary colors. For example,
            // tapping the testnet chip sets selectedNetwork to "groot.testnet", and the mainnet
            // chip falls back to surfaceVariant.
            networks.forEach { (network, label) ->
                val isSelected = selectedNetwork == network
                AssistChip(
                    onClick = { selectedNetwork = network },
                    label = { Text(label) },
                    colors = AssistChipDefaults.assistChipColors(
                        containerColor = if (isSelected) primaryColor else surfaceVariantColor,
                        labelColor = if (isSelected) onPrimaryColor else onSurfaceVariant
                    )
                )
            }
        }

        // This weighted spacer takes up all the vertical space left in the Column, which pushes
        // the button row to the bottom.
        Spacer(modifier = Modifier.weight(1f))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start
        ) {
            // Without onBack, only Continue is drawn, and its weight lets it span the full row.
            // With onBack, the two buttons split the width equally around a 16dp gap.
            if (onBack != null) {
                GajuButton(
                    text = stringResource(R.string.back_button),
                    onClick = onBack,
                    modifier = Modifier.weight(1f),
                    containerColor = secondaryColor,
                    contentColor = onSecondaryColor
                )

                Spacer(modifier = Modifier.width(16.dp))
            }

            // The name is passed exactly as typed, without trimming. A whitespace-only name such
            // as "   " keeps the button disabled because isNotBlank is false for it.
            GajuButton(
                text = stringResource(R.string.continue_button),
                onClick = { onWalletCreated(walletName, selectedNetwork) },
                modifier = Modifier.weight(1f),
                enabled = walletName.isNotBlank()
            )
        }
    }
}
