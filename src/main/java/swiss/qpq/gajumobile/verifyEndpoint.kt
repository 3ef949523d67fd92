/*
 * Probes a new endpoint by fetching node status on Dispatchers.IO. It then adds the endpoint to
 * the wallet that serves the network the node reports. A matching or unreported network adds it to
 * the given wallet. A mismatch adds it to the first other wallet on that network, or sets
 * nodeStatusError when none exists. Exceptions set nodeStatusError, and cancellation is rethrown.
 */
package swiss.qpq.gajumobile

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import swiss.qpq.gajumaru.core.tools.NodeClient
import swiss.qpq.gajumobile.data.AppStateManager
import swiss.qpq.gajumobile.data.WalletRepository
import swiss.qpq.gajumobile.data.models.Endpoint

suspend fun verifyEndpoint(
    walletRepo: WalletRepository,
    walletId: String,
    host: String,
    port: Int,
    useTls: Boolean,
    appStateManager: AppStateManager,
    onError: (String) -> Unit,
    context: Context,
    nodeStatusError: MutableState<String?>
) {
    try {
        val wallet = walletRepo.loadWallet(walletId) ?: return
        // This model Endpoint is what gets stored, while the NodeClient.Endpoint below is built
        // from the same three values for the probe only.
        val endpoint = Endpoint(host, port, useTls)

        val tempClient = NodeClient(listOf(NodeClient.Endpoint(host, port, useTls)))
        val statusResult = withContext(Dispatchers.IO) { tempClient.status() }
        val reportedNetwork = statusResult["network_id"] as? String

        if (reportedNetwork == null || reportedNetwork == wallet.networkId) {
            // No check for an equal entry is made, so verifying the same endpoint twice stores it
            // twice.
            val updatedEndpoints = wallet.endpoints + endpoint
            walletRepo.saveWallet(wallet.copy(endpoints = updatedEndpoints))
            appStateManager.notifyWalletsChanged()
            // The success message also travels through onError.
            onError(context.getString(R.string.msg_endpoint_verified))
        } else {
            val allWallets = walletRepo.listWallets().mapNotNull { walletRepo.loadWallet(it) }
            val targetWallet = allWallets.find { it.networkId == reportedNetwork }
            
            if (targetWallet != null) {
                // Nothing is removed from the source wallet, because this endpoint was never
                // stored there.
                val updatedTargetEndpoints = targetWallet.endpoints + endpoint
                walletRepo.saveWallet(targetWallet.copy(endpoints = updatedTargetEndpoints))
                appStateManager.notifyWalletsChanged()
                onError(context.getString(R.string.err_network_mismatch_added, reportedNetwork, targetWallet.name))
            } else {
                // Nothing is saved in this case.
                nodeStatusError.value = context.getString(R.string.err_critical_mismatch_create, reportedNetwork, wallet.networkId)
            }
        }
    } catch (e: CancellationException) {
        // A cancelled check is no failure: nothing is reported.
        throw e
    } catch (e: Exception) {
        // A null exception message prints as "null" inside this text.
        nodeStatusError.value = "Failed to verify endpoint: ${e.message}. It has not been added."
    }
}
