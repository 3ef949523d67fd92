/*
 * Serializable connection target; port defaults to 3013 and TLS is off unless set.
 */
package swiss.qpq.gajumobile.data.models

import kotlinx.serialization.Serializable

@Serializable
data class Endpoint(
    val host: String,
    val port: Int = 3013,
    val useTls: Boolean = false
)
