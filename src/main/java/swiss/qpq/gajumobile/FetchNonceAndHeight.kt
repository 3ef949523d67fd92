/*
 * Builds a node client from the wallet's endpoints and returns the account's next nonce paired
 * with the chain's current top height.
 */
package swiss.qpq.gajumobile

import swiss.qpq.gajumaru.core.tools.NodeClient

fun fetchNonceAndHeight(
    wallet: swiss.qpq.gajumobile.data.models.Wallet,
    account: swiss.qpq.gajumobile.data.models.Account,
): Pair<Long, Long> {
    val nodeClient = NodeClient(wallet.endpoints.map { NodeClient.Endpoint(it.host, it.port, it.useTls) })
    return Pair(nodeClient.nextNonce(account.gajuId), nodeClient.topHeight())
}
