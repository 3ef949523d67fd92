package swiss.qpq.gajumobile.data

import kotlinx.serialization.Serializable

/**
 * Application UI state that needs to persist across restarts.
 */
@Serializable
data class AppState(
    /** Account IDs that have not been verified yet. */
    val unverifiedAccountIds: Set<String> = emptySet(),
    /** Timestamp of the last pester. 0 means never. */
    val lastPesteredAt: Long = 0,
    /** Display format for GAJU balances, "US" by default. */
    val balanceFormat: String = "US",
    /** Display unit for GAJU balances, "GAJU" by default. */
    val balanceUnit: String = "GAJU",
    /** Version counter bumped whenever wallets change. */
    val walletsVersion: Int = 0,
)
