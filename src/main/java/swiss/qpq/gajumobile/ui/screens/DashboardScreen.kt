package swiss.qpq.gajumobile.ui.screens

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AssistChip
import androidx.compose.material3.AssistChipDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.text.DateFormat
import java.util.Date
import kotlinx.coroutines.launch
import swiss.qpq.gajumaru.core.formatting.GajuFormat
import swiss.qpq.gajumobile.R
import swiss.qpq.gajumobile.data.models.Wallet
import swiss.qpq.gajumobile.ui.components.GajuButton
import swiss.qpq.gajumobile.ui.components.GajuHeader
import swiss.qpq.gajumobile.ui.components.GajuOverflowMenu

/**
 * Home screen. The selected wallet and account are the caller's indices; this screen only reports
 * taps. onAction gets the overflow menu's choices and "receive", "CREATE_WALLET" or "WIPE_DATA".
 */
@Composable
fun DashboardScreen(
    wallets: List<Wallet>,
    activeWalletIndex: Int,
    onWalletChanged: (Int) -> Unit,
    activeAccountIndex: Int,
    onAccountChanged: (Int) -> Unit,
    balanceFormat: GajuFormat.Type,
    balanceUnit: GajuFormat.Unit,
    onSend: () -> Unit,
    onScan: () -> Unit,
    onAddAccount: (walletId: String) -> Unit,
    onManageAccount: (walletId: String, accountId: String) -> Unit,
    onRefreshBalance: (walletId: String, accountId: String) -> Unit,
    onAction: (String) -> Unit
) {
    val context = LocalContext.current
    val clipboard = LocalClipboard.current
    val coroutineScope = rememberCoroutineScope()
    val clipLabel = stringResource(R.string.account_id_label_clipboard)

    // An index past the end (say after a deletion) shows the first entry and is reported back, so
    // the caller's selection follows what is shown.
    val walletIndex = if (activeWalletIndex in wallets.indices) activeWalletIndex else 0
    val wallet = wallets.getOrNull(walletIndex)
    val accountIndex = if (wallet != null && activeAccountIndex in wallet.accounts.indices) activeAccountIndex else 0
    val account = wallet?.accounts?.getOrNull(accountIndex)
    if (wallet != null && walletIndex != activeWalletIndex) {
        LaunchedEffect(activeWalletIndex) { onWalletChanged(walletIndex) }
    }
    if (wallet != null && accountIndex != activeAccountIndex) {
        LaunchedEffect(activeAccountIndex) { onAccountChanged(accountIndex) }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(24.dp)
            .safeDrawingPadding()
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            GajuHeader()
            Spacer(modifier = Modifier.weight(1f))
            GajuOverflowMenu(onAction)
        }

        if (wallet == null) {
            Spacer(modifier = Modifier.height(32.dp))
            Text(stringResource(R.string.no_wallets_message), color = MaterialTheme.colorScheme.onBackground, style = MaterialTheme.typography.headlineSmall)
            Spacer(modifier = Modifier.height(16.dp))
            GajuButton(stringResource(R.string.create_button), { onAction("CREATE_WALLET") })
            Spacer(modifier = Modifier.height(32.dp))
            Text(
                stringResource(R.string.wallets_corrupted_message),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium
            )
            TextButton(onClick = { onAction("WIPE_DATA") }, content = DashboardCachedComposables.wipeBrokenWalletsButtonText)
        } else {
            Spacer(modifier = Modifier.height(16.dp))
            ChoiceRow(wallets.map { it.name }, walletIndex, onWalletChanged)
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                ChoiceRow(wallet.accounts.map { it.label }, accountIndex, onAccountChanged, Modifier.weight(1f))
                IconButton(onClick = { onAddAccount(wallet.id) }, content = DashboardCachedComposables.addAccountIcon)
            }

            if (account != null) {
                Spacer(modifier = Modifier.height(16.dp))
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp),
                    color = MaterialTheme.colorScheme.surfaceVariant
                ) {
                    Column(modifier = Modifier.padding(16.dp)) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                account.label,
                                modifier = Modifier.weight(1f),
                                style = MaterialTheme.typography.titleMedium,
                                fontWeight = FontWeight.Bold,
                                color = MaterialTheme.colorScheme.primary
                            )
                            IconButton(onClick = { onRefreshBalance(wallet.id, account.id) }, content = DashboardCachedComposables.refreshBalanceIcon)
                            IconButton(onClick = { onManageAccount(wallet.id, account.id) }, content = DashboardCachedComposables.accountSettingsIcon)
                        }
                        // The short id is shown; the copy puts the full gajuId on the clipboard.
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(account.shortId, fontSize = 12.sp, fontFamily = FontFamily.Monospace, color = MaterialTheme.colorScheme.onSurfaceVariant)
                            IconButton(
                                onClick = { coroutineScope.launch { copyAccountIdToClipboard(clipboard, clipLabel, account) } },
                                content = DashboardCachedComposables.copyIdIcon
                            )
                        }
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(stringResource(R.string.balance_label), fontSize = 14.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
                        Text(
                            account.formattedBalance(balanceFormat, balanceUnit),
                            fontSize = 24.sp,
                            fontWeight = FontWeight.Bold,
                            color = MaterialTheme.colorScheme.onSurface
                        )
                        // Without a cached balance there is no check time to show.
                        account.cachedBalance?.let {
                            Spacer(modifier = Modifier.height(8.dp))
                            Text(
                                stringResource(R.string.last_balance_check_label) + ": " +
                                    DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(Date(it.timestamp)),
                                style = MaterialTheme.typography.labelSmall,
                                color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.7f)
                            )
                        }
                        TextButton(
                            onClick = {
                                val url = "https://${wallet.networkId}.gajumaru.io/account/${account.gajuId}"
                                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                            },
                            content = DashboardCachedComposables.viewAccountInExplorerText
                        )
                    }
                }

                Spacer(modifier = Modifier.height(24.dp))
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    GajuButton(stringResource(R.string.send_action), onSend, modifier = Modifier.weight(1f))
                    GajuButton(stringResource(R.string.receive_action), { onAction("receive") }, modifier = Modifier.weight(1f))
                    GajuButton(
                        stringResource(R.string.grids_action),
                        onScan,
                        modifier = Modifier.weight(1f),
                        containerColor = MaterialTheme.colorScheme.secondary,
                        contentColor = MaterialTheme.colorScheme.onSecondary
                    )
                }
            }
        }
    }
}

/**
 * A horizontally scrolling row of chips, the one at selected filled in the primary colour.
 */
@Composable
private fun ChoiceRow(labels: List<String>, selected: Int, onSelect: (Int) -> Unit, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier.horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        labels.forEachIndexed { index, label ->
            AssistChip(
                onClick = { onSelect(index) },
                label = { Text(label) },
                colors = AssistChipDefaults.assistChipColors(
                    containerColor = if (index == selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surfaceVariant,
                    labelColor = if (index == selected) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurfaceVariant
                )
            )
        }
    }
}
