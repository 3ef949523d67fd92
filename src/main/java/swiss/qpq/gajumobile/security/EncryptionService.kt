/*
 * Envelope-encrypts byte arrays with AES-GCM. Each encrypt makes a fresh 256-bit data key, seals
 * the data under it, then seals the key's bytes under the master key. decrypt reverses that order,
 * opening the data key first and then the data. The Context overloads only fetch the master key
 * from KeyManager and delegate. The raw helpers accept any SecretKey and rethrow every failure as
 * a plain Exception that names the step and keeps the cause.
 */
package swiss.qpq.gajumobile.security

import android.content.Context
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import swiss.qpq.gajumaru.core.tools.CryptoUtils

object EncryptionService {
    private const val AES_GCM = "AES/GCM/NoPadding"
    /**
     * The tag is 128 bits, so ciphertext is 16 bytes longer than its plaintext, and decryptRaw
     * must use this same length.
     */
    private const val GCM_TAG_LENGTH = 128
    private const val IV_LENGTH = 12

    @kotlin.jvm.JvmStatic
    fun encrypt(context: Context, data: ByteArray): EncryptedEnvelope {
        val masterKey = KeyManager.getMasterKey(context)
        return encrypt(masterKey, data)
    }

    @kotlin.jvm.JvmStatic
    fun encrypt(masterKey: javax.crypto.SecretKey, data: ByteArray): EncryptedEnvelope {
        // A new data key on every call means no two envelopes share a key, even for identical
        // data.
        val dek = generateDek()
        val plainDekBytes = dek.encoded
        try {
            val (encryptedData, dataIv) = encryptRaw(dek, data)
            // The raw key bytes are sealed, not the key object, so decrypt can rebuild the key
            // with SecretKeySpec.
            val (encryptedDek, dekIv) = encryptRaw(masterKey, plainDekBytes)
            return EncryptedEnvelope(encryptedData, encryptedDek, dataIv, dekIv)
        } finally {
            CryptoUtils.wipe(plainDekBytes)
        }
    }

    @kotlin.jvm.JvmStatic
    @Throws(Exception::class)
    fun decrypt(context: Context, envelope: EncryptedEnvelope): ByteArray {
        val masterKey = KeyManager.getMasterKey(context)
        return decrypt(masterKey, envelope)
    }

    @kotlin.jvm.JvmStatic
    @Throws(Exception::class)
    fun decrypt(masterKey: javax.crypto.SecretKey, envelope: EncryptedEnvelope): ByteArray {
        // This is declared outside try so finally can reach it. It stays null if opening the data
        // key throws, and then nothing is wiped.
        var plainDekBytes: ByteArray? = null
        try {
            // 1. Decrypt DEK
            plainDekBytes = decryptRaw(masterKey, envelope.dekIv, envelope.encryptedDek)
            val dek = SecretKeySpec(plainDekBytes, "AES")

            // 2. Decrypt Data
            return decryptRaw(dek, envelope.dataIv, envelope.encryptedData)
        } catch (e: Exception) {
            // Propagate the inner exception (e.g., BadPaddingException, AEADBadTagException)
            val msg = e.message ?: e.toString()
            throw Exception("EncryptionService.decrypt failed: $msg", e)
        } finally {
            // 3. Wipe DEK
            plainDekBytes?.let { CryptoUtils.wipe(it) }
        }
    }

    @kotlin.jvm.JvmStatic
    fun encryptRaw(key: SecretKey, data: ByteArray): Pair<ByteArray, ByteArray> {
        try {
            val cipher = Cipher.getInstance(AES_GCM)
            var ivValue: ByteArray? = null
            
            // Let the provider generate the IV first
            try {
                // Given no parameters, the cipher picks its own IV, which is read back through
                // cipher.iv.
                cipher.init(Cipher.ENCRYPT_MODE, key)
                ivValue = cipher.iv
            } catch (e: Exception) {
                // Fall back to a random IV supplied explicitly
                val manualIv = ByteArray(IV_LENGTH)
                java.security.SecureRandom().nextBytes(manualIv)
                cipher.init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(GCM_TAG_LENGTH, manualIv))
                ivValue = manualIv
            }
            
            // After the catch path, ivValue already holds the 12-byte manual IV. This branch
            // therefore fires only when init succeeded but reported no IV.
            if (ivValue == null || ivValue.isEmpty()) {
                 // The provider gave no IV, so supply a random one
                 val manualIv = ByteArray(IV_LENGTH)
                java.security.SecureRandom().nextBytes(manualIv)
                 cipher.init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(GCM_TAG_LENGTH, manualIv))
                 ivValue = manualIv
            }

            // The IV is returned with the ciphertext because decryption needs the very same IV.
            return cipher.doFinal(data) to ivValue!!
        } catch (e: Exception) {
            throw Exception("encryptRaw failed: ${e.message}", e)
        }
    }

    @kotlin.jvm.JvmStatic
    @Throws(Exception::class)
    fun decryptRaw(key: SecretKey, iv: ByteArray, encryptedData: ByteArray): ByteArray {
        try {
            // A mismatch only logs a warning, and the cipher itself decides whether to accept the
            // IV.
            if (iv.size != IV_LENGTH && iv.size != 16) {
                android.util.Log.w("EncryptionService", "Unexpected IV length: ${iv.size}. Expected 12 or 16.")
            }
            val cipher = Cipher.getInstance(AES_GCM)
            cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(GCM_TAG_LENGTH, iv))
            // doFinal verifies the GCM tag, so a wrong key, a wrong IV or altered ciphertext
            // throws here.
            return cipher.doFinal(encryptedData)
        } catch (e: Exception) {
            val msg = e.message ?: e.toString()
            throw Exception("decryptRaw failed [${e.javaClass.simpleName}]: $msg", e)
        }
    }

    @kotlin.jvm.JvmStatic
    fun generateDek(): SecretKey {
        val keyGen = KeyGenerator.getInstance("AES")
        keyGen.init(256)
        return keyGen.generateKey()
    }
}
