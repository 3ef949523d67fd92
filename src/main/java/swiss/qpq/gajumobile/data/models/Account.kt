/*
 * Models a stored wallet account: an id and label, the raw public key, the private key kept inside
 * an encrypted envelope, and an optional last-known balance. The displayed address is encoded from
 * the public key on each read, and the short form is cut from it. The balance is parsed from the
 * cached pucks string before formatting.
 */
package swiss.qpq.gajumobile.data.models

import java.math.BigInteger
import kotlinx.serialization.Serializable
import swiss.qpq.gajumaru.core.encoding.ApiEncoder
import swiss.qpq.gajumaru.core.formatting.GajuFormat
import swiss.qpq.gajumobile.security.EncryptedEnvelope

@Serializable
data class Account(
    val id: String,
    val label: String,
    val publicKey: ByteArray,
    val privateKeyEnvelope: EncryptedEnvelope,
    val cachedBalance: CachedBalance? = null
) {
    val gajuId: String
        get() = ApiEncoder.encode(ApiEncoder.Type.ACCOUNT_PUBKEY, publicKey)

    val shortId: String
        get() {
            val id = gajuId
            // Longer addresses keep the first and last 8 characters, so a 20-character id becomes
            // 8 + 3 + 8 = 19 characters.
            if (id.length <= 16) return id
            return "${id.take(8)}...${id.takeLast(8)}"
        }

    fun formattedBalance(type: GajuFormat.Type, unit: GajuFormat.Unit): String {
        val pucks = try {
            // A missing cache or an unparseable string both yield zero instead of throwing.
            BigInteger(cachedBalance?.totalPucks ?: "0")
        } catch (e: Exception) {
            BigInteger.ZERO
        }
        return GajuFormat.amount(GajuFormat.standardSpec(type, unit), pucks)
    }

    // The public key is compared by content, not by array reference.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Account

        if (id != other.id) return false
        if (label != other.label) return false
        if (!publicKey.contentEquals(other.publicKey)) return false
        if (privateKeyEnvelope != other.privateKeyEnvelope) return false
        if (cachedBalance != other.cachedBalance) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + label.hashCode()
        // Hashing by content keeps hashCode consistent with equals.
        result = 31 * result + publicKey.contentHashCode()
        result = 31 * result + privateKeyEnvelope.hashCode()
        result = 31 * result + (cachedBalance?.hashCode() ?: 0)
        return result
    }
}
