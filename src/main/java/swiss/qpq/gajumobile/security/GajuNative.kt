/*
 * Loads the gaju-native library the first time the object is used, then registers
 * NativeSigningProvider with TransactionService. The external functions below are bound to that
 * library.
 */
package swiss.qpq.gajumobile.security

import kotlin.jvm.JvmStatic
import swiss.qpq.gajumaru.core.tools.TransactionService

/**
 * JNI bridge to the gaju-native library.
 */
object GajuNative {
    var loadError: String? = null
        private set

    init {
        try {
            System.loadLibrary("gaju-native")

            // Register native signing with TransactionService
            TransactionService.setProvider(NativeSigningProvider())
        } catch (e: Throwable) {
            // A failure in either step is kept as text instead of thrown. If loading failed, the
            // external functions stay unlinked.
            loadError = e.message ?: e.toString()
        }
    }

    @JvmStatic
    external fun cryptoSignSeedKeypair(seed: ByteArray): ByteArray

    @JvmStatic
    external fun cryptoSignDetached(message: ByteArray, secretKey: ByteArray): ByteArray

    @JvmStatic
    external fun cryptoSignVerifyDetached(
        signature: ByteArray,
        message: ByteArray,
        publicKey: ByteArray
    ): Boolean

    @JvmStatic
    external fun memzero(array: ByteArray)
}
