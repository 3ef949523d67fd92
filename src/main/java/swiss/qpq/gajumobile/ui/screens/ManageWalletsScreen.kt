/*
 * Renders a wallet management screen: a scrolling list of wallet cards plus three modal dialogs
 * (node status, rename, add endpoint), all driven by state remembered locally. The screen holds no
 * wallet data of its own; each wallet change goes up through a callback, and the caller redraws
 * the screen from its updated wallets list. The status dialog shows whenever the caller passes a
 * statusResult or statusError. The rename and add-endpoint dialogs show when a card action stores
 * a wallet in renameWallet or endpointWallet. WalletManagementCard holds no state and gets its
 * selection as an index from the parent, which tracks at most one expanded endpoint across all
 * wallets.
 */
package swiss.qpq.gajumobile.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import swiss.qpq.gajumobile.R
import swiss.qpq.gajumobile.data.models.Endpoint
import swiss.qpq.gajumobile.data.models.Wallet
import swiss.qpq.gajumobile.ui.components.GajuHeader
import swiss.qpq.gajumobile.ui.components.GajuTextField
import swiss.qpq.gajumobile.ui.components.ManageAction

/**
 * Callbacks carry wallet ids, not Wallet objects: onRenameWallet gets (id, new name),
 * onAddEndpoint gets (id, host, port, useTls) and onCheckStatus gets (id, endpoint index). The
 * status dialog stays open until the caller sets both statusResult and statusError back to null,
 * which it should do in onClearStatus.
 */
@Composable
fun ManageWalletsScreen(
    wallets: List<Wallet>,
    onAddWallet: () -> Unit,
    onRenameWallet: (String, String) -> Unit,
    onDeleteWallet: (String) -> Unit,
    onUpdateEndpoints: (String, List<Endpoint>) -> Unit,
    onAddEndpoint: (String, String, Int, Boolean) -> Unit,
    onCheckStatus: (String, Int) -> Unit,
    statusResult: Map<String, Any?>? = null,
    statusError: String? = null,
    onClearStatus: () -> Unit,
    onBack: () -> Unit
) {
    // A non-null renameWallet opens the rename dialog. newName holds the edited text, and onRename
    // seeds it with the wallet's current name before the dialog opens.
    var renameWallet by remember { mutableStateOf<Wallet?>(null) }
    var newName by remember { mutableStateOf("") }

    // A non-null endpointWallet opens the add-endpoint dialog. The form fields below reset only
    // after a successful add, so cancelling or dismissing keeps the typed values for the next time
    // the dialog opens.
    var endpointWallet by remember { mutableStateOf<Wallet?>(null) }
    var newHost by remember { mutableStateOf("") }
    // The port is kept as a String so the field can be empty or half-typed while editing. It is
    // parsed only when the form is submitted.
    var newPort by remember { mutableStateOf("3013") }
    var useTls by remember { mutableStateOf(false) }

    // Wallet id and index of the endpoint currently expanded
    var selectedEndpoint by remember { mutableStateOf<Pair<String, Int>?>(null) }

    // Either value opens the dialog. If both are set, the error branch below wins and the result
    // map is not shown.
    if (statusResult != null || statusError != null) {
        Dialog(onDismissRequest = onClearStatus) {
            Surface(
                shape = RoundedCornerShape(16.dp),
                color = MaterialTheme.colorScheme.surface,
                tonalElevation = 8.dp
            ) {
                Column(modifier = Modifier.padding(24.dp)) {
                    Text(stringResource(R.string.node_status_title), style = MaterialTheme.typography.headlineSmall)
                    Spacer(modifier = Modifier.height(16.dp))

                    if (statusError != null) {
                        Text(
                            text = stringResource(R.string.error_with_value, statusError),
                            color = MaterialTheme.colorScheme.error
                        )
                    } else if (statusResult != null) {
                        // A fixed 300dp height with its own scroll keeps a long status map from
                        // pushing the close button out of the dialog.
                        Column(modifier = Modifier
                            .height(300.dp)
                            .verticalScroll(rememberScrollState())) {
                            // Each map entry becomes one row, in the map's own iteration order. A
                            // null value prints as "null" because Kotlin's toString on a nullable
                            // receiver gives that text.
                            statusResult.forEach { (k, v) ->
                                Row(modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(vertical = 4.dp)) {
                                    Text(text = "$k: ", fontWeight = FontWeight.Bold, fontSize = 12.sp)
                                    Text(text = v.toString(), fontFamily = FontFamily.Monospace, fontSize = 12.sp)
                                }
                            }
                        }
                    }

                    Spacer(modifier = Modifier.height(24.dp))
                    TextButton(
                        onClick = onClearStatus,
                        modifier = Modifier.align(Alignment.End)
                    ) {
                        // The label comes from ManageWalletsCachedComposables, called with the
                        // button's RowScope as receiver.
                        ManageWalletsCachedComposables.closeButton(this)
                    }
                }
            }
        }
    }

    if (renameWallet != null) {
        // Dismissing only clears renameWallet. newName can stay stale because onRename overwrites
        // it on the next open.
        Dialog(onDismissRequest = { renameWallet = null }) {
            Surface(
                shape = RoundedCornerShape(16.dp),
                color = MaterialTheme.colorScheme.surface,
                tonalElevation = 8.dp
            ) {
                Column(modifier = Modifier.padding(24.dp)) {
                    Text(stringResource(R.string.rename_wallet_title), style = MaterialTheme.typography.headlineSmall)
                    Spacer(modifier = Modifier.height(16.dp))
                    GajuTextField(newName, { newName = it }, stringResource(R.string.new_name_label))
                    Spacer(modifier = Modifier.height(24.dp))
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                        TextButton(onClick = { renameWallet = null }) { Text(stringResource(R.string.cancel)) }
                        Spacer(modifier = Modifier.width(8.dp))
                        // The wallet is read through let before it is cleared, so the id is
                        // captured first. Only the id and the typed name go up to the caller.
                        TextButton(onClick = {
                            renameWallet?.let { onRenameWallet(it.id, newName) }
                            renameWallet = null
                        }) { ManageWalletsCachedComposables.saveButton(this) }
                    }
                }
            }
        }
    }

    if (endpointWallet != null) {
        // Only an exact networkId of "groot.testnet" gets the testnet hint; every other id gets
        // the mainnet hint. The placeholder is hint text only, so newHost stays empty until the
        // user types.
        val placeholderHost = if (endpointWallet?.networkId == "groot.testnet") {
            "testnet-node.example"
        } else {
            "mainnet-node.example"
        }

        Dialog(onDismissRequest = { endpointWallet = null }) {
            Surface(
                shape = RoundedCornerShape(16.dp),
                color = MaterialTheme.colorScheme.surface,
                tonalElevation = 8.dp
            ) {
                Column(modifier = Modifier.padding(24.dp)) {
                    Text(stringResource(R.string.add_endpoint_title), style = MaterialTheme.typography.headlineSmall)
                    Spacer(modifier = Modifier.height(16.dp))

                    GajuTextField(
                        value = newHost,
                        onValueChange = { newHost = it },
                        label = stringResource(R.string.host_label),
                        placeholder = placeholderHost,
                        isNumbers = false
                    )

                    Spacer(modifier = Modifier.height(16.dp))

                    GajuTextField(
                        value = newPort,
                        onValueChange = { newPort = it },
                        label = stringResource(R.string.port_label),
                        placeholder = "3013",
                        isNumbers = true
                    )

                    Spacer(modifier = Modifier.height(16.dp))

                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Switch(checked = useTls, onCheckedChange = { useTls = it })
                        Spacer(modifier = Modifier.width(12.dp))
                        Text(stringResource(R.string.use_tls_label), style = MaterialTheme.typography.bodyMedium)
                    }

                    Spacer(modifier = Modifier.height(24.dp))
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                        TextButton(onClick = { endpointWallet = null }) { Text(stringResource(R.string.cancel)) }
                        Spacer(modifier = Modifier.width(8.dp))
                        // The add button is enabled only for a non-blank host and a port that
                        // parses as an Int. For example, a host of "   " or a port of "abc"
                        // disables it.
                        TextButton(
                            onClick = {
                                endpointWallet?.let { 
                                    // Because of the enabled check, toIntOrNull succeeds here
                                    // whenever the button can be pressed, so the 3013 fallback is
                                    // not reached through this button.
                                    val port = newPort.toIntOrNull() ?: 3013
                                    onAddEndpoint(it.id, newHost, port, useTls) 
                                }
                                endpointWallet = null
                                newHost = ""
                                newPort = "3013"
                                useTls = false
                            },
                            enabled = newHost.isNotBlank() && newPort.toIntOrNull() != null
                        ) {
                            ManageWalletsCachedComposables.addButton(this)
                        }
                    }
                }
            }
        }
    }

    // Modifier order matters here: system insets first, then the keyboard inset, then side
    // padding, and the scroll applies inside all of them, so content scrolls within the padded
    // area.
    Scaffold { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .padding(paddingValues)
                .imePadding()
                .padding(horizontal = 24.dp)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            GajuHeader()
            Text(stringResource(R.string.manage_wallets_title), color = MaterialTheme.colorScheme.onBackground, style = MaterialTheme.typography.headlineMedium)
            Spacer(modifier = Modifier.height(24.dp))

            // Only the card whose id matches selectedEndpoint gets an index; every other card gets
            // null, so at most one endpoint is expanded on the whole screen.
            wallets.forEach { wallet ->
                WalletManagementCard(
                    wallet = wallet,
                    selectedEndpointIndex = if (selectedEndpoint?.first == wallet.id) selectedEndpoint?.second else null,
                    onRename = {
                        newName = wallet.name
                        renameWallet = wallet
                    },
                    onDelete = { onDeleteWallet(wallet.id) },
                    onAddEndpoint = { endpointWallet = wallet },
                    onDeleteEndpoint = { index ->
                        val updatedEndpoints = wallet.endpoints.toMutableList().apply { removeAt(index) }
                        onUpdateEndpoints(wallet.id, updatedEndpoints)
                        if (selectedEndpoint?.first == wallet.id && selectedEndpoint?.second == index) {
                            // Selection is cleared only when the deleted endpoint was the selected
                            // one. The new list is a copy of wallet.endpoints with that index
                            // removed, and the parent applies it through onUpdateEndpoints.
                            selectedEndpoint = null
                        }
                    },
                    onEndpointClick = { index ->
                        selectedEndpoint = if (selectedEndpoint?.first == wallet.id && selectedEndpoint?.second == index) {
                            // Clicking the selected endpoint again collapses it. Starting from
                            // ("w1", 0), clicking index 0 of w1 gives null, and clicking index 1
                            // of w1 gives ("w1", 1).
                            null
                        } else {
                            // Clicking an endpoint in any wallet moves the single selection there.
                            wallet.id to index
                        }
                    },
                    onCheckStatus = { index -> onCheckStatus(wallet.id, index) }
                )
                // This spacing follows every card, including the last one, before the add-wallet
                // action.
                Spacer(modifier = Modifier.height(16.dp))
            }

            Spacer(modifier = Modifier.height(24.dp))
            // Adding a wallet is left entirely to the caller; this screen opens no dialog for it.
            ManageAction(stringResource(R.string.add_new_wallet_action), R.drawable.ic_add, false, onAddWallet)

            Spacer(modifier = Modifier.height(32.dp))
            // Back is passed straight to the caller. Any dialog state held here is simply dropped
            // when the screen leaves the composition.
            TextButton(onClick = onBack) { Text(stringResource(R.string.back_button), color = MaterialTheme.colorScheme.secondary) }
        }
    }
}

/**
 * Draws one wallet as a card: a header, a list of endpoints, an add-endpoint button and an account
 * count. It holds no state; every interaction goes back through a lambda, with the endpoint index
 * where it applies. selectedEndpointIndex decides which single row is highlighted and expanded.
 */
@Composable
private fun WalletManagementCard(
    wallet: Wallet,
    selectedEndpointIndex: Int?,
    onRename: () -> Unit,
    onDelete: () -> Unit,
    onAddEndpoint: () -> Unit,
    onDeleteEndpoint: (Int) -> Unit,
    onEndpointClick: (Int) -> Unit,
    onCheckStatus: (Int) -> Unit
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        color = MaterialTheme.colorScheme.surfaceVariant
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                Column {
                    // Clicking the wallet name is the only trigger for the rename dialog.
                    Text(
                        text = wallet.name,
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.clickable { onRename() }
                    )
                    // The network id is shown in upper case for display only; the parent's
                    // placeholder check compares the original value.
                    Text(
                        text = wallet.networkId.uppercase(),
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.5f)
                    )
                }
                // Delete fires onDelete at once; this card asks for no confirmation.
                IconButton(onClick = onDelete) {
                    Icon(painterResource(R.drawable.ic_delete), stringResource(R.string.delete_wallet_content_desc), tint = MaterialTheme.colorScheme.error)
                }
            }

            Spacer(modifier = Modifier.height(16.dp))
            Text(stringResource(R.string.network_endpoints_label), style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.primary.copy(alpha = 0.7f))
            Spacer(modifier = Modifier.height(8.dp))

            wallet.endpoints.forEachIndexed { index, endpoint ->
                val isSelected = selectedEndpointIndex == index
                // clip comes before background and clickable so the highlight and the ripple
                // follow the rounded corners. The padding comes after clickable, so the padded
                // area also responds to clicks.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(8.dp))
                        .background(if (isSelected) MaterialTheme.colorScheme.primary.copy(alpha = 0.08f) else Color.Transparent)
                        .clickable { onEndpointClick(index) }
                        .padding(horizontal = 8.dp, vertical = 6.dp)
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        val scheme = if (endpoint.useTls) "https://" else "http://"
                        Text(
                            text = "$scheme${endpoint.host}:${endpoint.port}",
                            style = MaterialTheme.typography.bodySmall.copy(fontFamily = FontFamily.Monospace),
                            color = if (isSelected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant
                        )
                        
                        // The remove icon appears only when the wallet has two or more endpoints,
                        // so the last endpoint cannot be removed from this card.
                        if (wallet.endpoints.size > 1) {
                            Icon(
                                painterResource(R.drawable.ic_delete),
                                contentDescription = stringResource(R.string.remove_endpoint_content_desc),
                                modifier = Modifier
                                    .size(16.dp)
                                    .clickable { onDeleteEndpoint(index) },
                                tint = MaterialTheme.colorScheme.error.copy(alpha = 0.6f)
                            )
                        }
                    }

                    // Only the selected row expands to show the status-check button, which reports
                    // this row's index.
                    if (isSelected) {
                        Spacer(modifier = Modifier.height(4.dp))
                        TextButton(
                            onClick = { onCheckStatus(index) },
                            modifier = Modifier
                                .height(28.dp)
                                .align(Alignment.Start),
                            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 0.dp)
                        ) {
                            ManageWalletsCachedComposables.checkStatusButton(this)
                        }
                    }
                }
            }

            // This only asks the parent to open its shared add-endpoint dialog for this wallet.
            TextButton(onClick = onAddEndpoint, modifier = Modifier.align(Alignment.End)) {
                ManageWalletsCachedComposables.addEndpointButton(this)
            }

            HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp), color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f))
            // Only the number of accounts is shown, taken from the size of wallet.accounts.
            Text(stringResource(R.string.accounts_count_label, wallet.accounts.size), style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.6f))
        }
    }
}
