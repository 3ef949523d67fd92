/*
 * Refreshes one account through the repository and then notifies app state, or reports a failure
 * through onError when the repository returns null.
 */
package swiss.qpq.gajumobile

import android.content.Context
import swiss.qpq.gajumobile.data.AppStateManager
import swiss.qpq.gajumobile.data.WalletRepository

suspend fun refreshWalletAccount(
    walletRepo: WalletRepository,
    walletId: String,
    accountId: String,
    appStateManager: AppStateManager,
    onError: (String) -> Unit,
    context: Context
) {
    val account = walletRepo.refreshAccount(walletId, accountId)
    if (account != null) {
        appStateManager.notifyWalletsChanged()
    } else {
        onError(context.getString(R.string.err_refresh_failed))
    }
}
