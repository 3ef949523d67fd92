/*
 * Waits three seconds, then reloads the sending account in the repository and notifies listeners
 * that wallets changed.
 */
package swiss.qpq.gajumobile

import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import swiss.qpq.gajumobile.data.AppStateManager

suspend fun refreshAfterSend(
    walletRepo: swiss.qpq.gajumobile.data.WalletRepository,
    activeWallet: swiss.qpq.gajumobile.data.models.Wallet,
    activeAccount: swiss.qpq.gajumobile.data.models.Account,
    appStateManager: AppStateManager,
) {
    delay(3.seconds)
    walletRepo.refreshAccount(activeWallet.id, activeAccount.id)
    // Notification comes after the refresh, so observers read the updated account.
    appStateManager.notifyWalletsChanged()
}
