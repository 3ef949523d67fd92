/*
 * Implements SigningProvider with Ed25519. The keypair output is the public key followed by the
 * seed and the public key again. Signing reads only the first 32 bytes of privKey as the seed, so
 * a bare 32-byte seed works as well.
 */
package swiss.qpq.gajumaru.core.tools;

import swiss.qpq.gajumaru.core.crypto.Ed25519;

/**
 * Pure Java signing provider using Ed25519 signing.
 */
public final class JavaSigningProvider implements SigningProvider {

	@Override
	public byte[] cryptoSignSeedKeypair(byte[] seed) {
		var pubKey = Ed25519.publicKey(seed);
		var privKey = new byte[64];
		System.arraycopy(seed, 0, privKey, 0, 32);
		System.arraycopy(pubKey, 0, privKey, 32, 32);

		var result = new byte[96]; // 32 (pub) + 64 (priv)
		System.arraycopy(pubKey, 0, result, 0, 32);
		System.arraycopy(privKey, 0, result, 32, 64);
		return result;
	}

	@Override
	public byte[] cryptoSignDetached(byte[] message, byte[] privKey) {
		var seed = new byte[32];
		System.arraycopy(privKey, 0, seed, 0, 32);
		return Ed25519.sign(seed, message);
	}
}
