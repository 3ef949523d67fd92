/*
 * Lists grids signing request kinds and converts them to and from lowercase protocol strings;
 * every constant, UNKNOWN included, round-trips through toProtocolString and fromString.
 */
package swiss.qpq.gajumobile.data.models

import kotlinx.serialization.Serializable

/**
 * Grids signing request types
 */
@Serializable
enum class GridsSignType {
    MESSAGE,
    BINARY,
    TX,
    UNKNOWN;

    /**
     * Convert to protocol string representation
     */
    fun toProtocolString(): String = when (this) {
        MESSAGE -> "message"
        BINARY -> "binary"
        TX -> "tx"
        UNKNOWN -> "unknown"
    }

    companion object {
        /**
         * Matching is exact and case-sensitive, so "TX" or null give UNKNOWN.
         */
        fun fromString(type: String?): GridsSignType = when (type) {
            "message" -> MESSAGE
            "binary" -> BINARY
            "tx" -> TX
            else -> UNKNOWN
        }
    }
}
