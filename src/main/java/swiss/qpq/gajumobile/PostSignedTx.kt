/*
 * Submits a signed transaction through a node client built from the wallet's endpoints and returns
 * the node's response map.
 */
package swiss.qpq.gajumobile

import swiss.qpq.gajumaru.core.tools.NodeClient

fun postSignedTx(activeWallet: swiss.qpq.gajumobile.data.models.Wallet, signedTx: String): Map<String, Any?> {
    val nodeClient = NodeClient(activeWallet.endpoints.map { NodeClient.Endpoint(it.host, it.port, it.useTls) })
    return nodeClient.postTx(signedTx)
}
