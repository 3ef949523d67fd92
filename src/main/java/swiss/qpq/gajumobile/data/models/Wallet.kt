/*
 * Holds a wallet's serializable data (accounts, network id, optional node endpoints and a creation
 * time taken when the object is built), plus preset endpoint lists for mainnet and testnet.
 */
package swiss.qpq.gajumobile.data.models

import kotlinx.serialization.Serializable

@Serializable
data class Wallet(
    val id: String,
    val name: String,
    val networkId: String = "groot.mainnet",
    val accounts: List<Account> = emptyList(),
    val createdAt: Long = System.currentTimeMillis(),
    val endpoints: List<Endpoint> = emptyList() // Custom node endpoints
) {
    companion object {
        /**
         * The constructor never reads these presets, so a wallet built with defaults keeps an
         * empty endpoints list.
         */
        val DEFAULT_MAINNET = listOf(
            Endpoint("node-a.example", 3013, true),
            Endpoint("node-c.example", 3013, true),
        )
        val DEFAULT_TESTNET = listOf(
            Endpoint("node-b.example", 3013, true),
            Endpoint("node-c.example", 4013, true),
        )
    }
}
