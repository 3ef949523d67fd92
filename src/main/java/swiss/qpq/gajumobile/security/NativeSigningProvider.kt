/*
 * Implements SigningProvider by passing seed keypair derivation and detached signing straight to
 * GajuNative.
 */
package swiss.qpq.gajumobile.security

import swiss.qpq.gajumaru.core.tools.SigningProvider

class NativeSigningProvider : SigningProvider {
    override fun cryptoSignSeedKeypair(seed: ByteArray): ByteArray = GajuNative.cryptoSignSeedKeypair(seed)
    override fun cryptoSignDetached(message: ByteArray, secretKey: ByteArray): ByteArray = GajuNative.cryptoSignDetached(message, secretKey)
}
