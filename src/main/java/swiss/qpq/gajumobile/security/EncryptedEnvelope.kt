/*
 * Holds the result of envelope encryption: the data sealed under a one-time data key, and that
 * key's bytes sealed under a master key, each with its own IV. It is serializable so it can be
 * stored whole.
 */
package swiss.qpq.gajumobile.security

import kotlinx.serialization.Serializable

@Serializable
data class EncryptedEnvelope(
    val encryptedData: ByteArray,
    val encryptedDek: ByteArray,
    val dataIv: ByteArray,
    val dekIv: ByteArray
) {
    /**
     * A generated data-class equals would compare the array fields by reference, so each is
     * compared by content here. hashCode combines the same four content hashes, so equal envelopes
     * hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as EncryptedEnvelope

        if (!encryptedData.contentEquals(other.encryptedData)) return false
        if (!encryptedDek.contentEquals(other.encryptedDek)) return false
        if (!dataIv.contentEquals(other.dataIv)) return false
        return dekIv.contentEquals(other.dekIv)
    }

    override fun hashCode(): Int {
        var result = encryptedData.contentHashCode()
        result = 31 * result + encryptedDek.contentHashCode()
        result = 31 * result + dataIv.contentHashCode()
        result = 31 * result + dekIv.contentHashCode()
        return result
    }
}
