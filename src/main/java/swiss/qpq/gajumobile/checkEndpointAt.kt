/*
 * Checks the endpoint stored at one index of a wallet by fetching node status on Dispatchers.IO.
 * It then compares the network the node reports with the wallet's network. On a match, or when no
 * network is reported, the status map goes to nodeStatusResult. On a mismatch the endpoint moves
 * to a wallet on the reported network, or nodeStatusError is set when no such wallet exists. Other
 * exceptions set nodeStatusError, and cancellation is rethrown.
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

suspend fun checkEndpointAt(
    walletRepo: WalletRepository,
    walletId: String,
    index: Int,
    appStateManager: AppStateManager,
    onError: (String) -> Unit,
    context: Context,
    nodeStatusError: MutableState<String?>,
    nodeStatusResult: MutableState<Map<String, Any?>?>
) {
    try {
        val wallet = walletRepo.loadWallet(walletId) ?: return
        // getOrNull turns an out-of-range index, such as 3 on a two-endpoint list, into a quiet
        // return.
        val endpoint = wallet.endpoints.getOrNull(index) ?: return
        
        val tempClient = NodeClient(listOf(NodeClient.Endpoint(endpoint.host, endpoint.port, endpoint.useTls)))
        val statusResult = withContext(Dispatchers.IO) { tempClient.status() }
        val reportedNetwork = statusResult["network_id"] as? String
        
        // A missing or non-string network_id counts as a match.
        if (reportedNetwork == null || reportedNetwork == wallet.networkId) {
            nodeStatusResult.value = statusResult
        } else {
            // Wallets that fail to load are dropped, and find keeps the first wallet on the
            // reported network.
            val allWallets = walletRepo.listWallets().mapNotNull { walletRepo.loadWallet(it) }
            val targetWallet = allWallets.find { it.networkId == reportedNetwork }
            
            if (targetWallet != null) {
                // With endpoints [A, B, C] and index 1, the source becomes [A, C] and the target
                // gains B.
                val updatedSourceEndpoints = wallet.endpoints.toMutableList().apply { removeAt(index) }
                val updatedTargetEndpoints = targetWallet.endpoints + endpoint

                // The source is saved first, so an exception from the second save reaches the
                // catch below after the first save has already happened.
                walletRepo.saveWallet(wallet.copy(endpoints = updatedSourceEndpoints))
                walletRepo.saveWallet(targetWallet.copy(endpoints = updatedTargetEndpoints))
                
                appStateManager.notifyWalletsChanged()
                // onError carries this notice of a successful move, not a failure.
                onError(context.getString(R.string.err_network_mismatch_moved, reportedNetwork, targetWallet.name))
            } else {
                nodeStatusError.value = context.getString(R.string.err_critical_mismatch_fix, reportedNetwork, wallet.networkId)
            }
        }
    } catch (e: CancellationException) {
        // A cancelled check is no failure: nothing is reported.
        throw e
    } catch (e: Exception) {
        nodeStatusError.value = e.message ?: "Unknown error"
    }
}
