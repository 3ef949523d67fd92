/*
 * Builds a GridsSignRequest from a loosely typed map, using fallbacks for missing or mistyped
 * values instead of throwing.
 */
package swiss.qpq.gajumobile.data.models

/**
 * Parse grids signing request from map data
 */
fun Map<String, Any?>.toGridsSignRequest(): GridsSignRequest {
    // Mistyped optional fields become null and payload becomes an empty string; grids truncates
    // numbers (2.7 gives 2) and parses strings, so "3" gives 3 while "x" or absent gives 1.
    return GridsSignRequest(
        type = GridsSignType.fromString(this["type"] as? String),
        payload = this["payload"] as? String ?: "",
        publicId = this["public_id"] as? String,
        networkId = this["network_id"] as? String,
        grids = when (val gridsVal = this["grids"]) {
            is Number -> gridsVal.toInt()
            is String -> gridsVal.toIntOrNull() ?: 1
            else -> 1
        },
        chain = this["chain"] as? String
    )
}
