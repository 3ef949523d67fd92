/*
 * Holds a last-known balance in pucks as text, with chain id and timestamp.
 */
package swiss.qpq.gajumobile.data.models

import kotlinx.serialization.Serializable

@Serializable
data class CachedBalance(
    val totalPucks: String,
    val chainId: String,
    val timestamp: Long
)
