package swiss.qpq.gajumobile.data.models

import kotlinx.serialization.Serializable

/**
 * Grids signing request parsed from map data
 */
@Serializable
data class GridsSignRequest(
    val type: GridsSignType,
    val payload: String,
    val publicId: String?,
    val networkId: String?,
    val grids: Int,  // Default is 1 if grids missing or invalid
    val chain: String?
)
