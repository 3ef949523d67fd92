package swiss.qpq.gajumaru.core.tools;

/**
 * Interface for crypto signing operations.
 *
 * <p>Provides the minimal cryptographic operations needed to sign transactions on a platform.
 */
public interface SigningProvider {

	/**
	 * Create Ed25519 keypair deterministically from seed.
	 * Produces 64-byte private key (32 seed + 32 public).
	 *
	 * @param seed 32-byte seed
	 * @return 96 bytes: 32-byte public key + 64-byte private key (seed and pub)
	 */
	byte[] cryptoSignSeedKeypair(byte[] seed);

	/**
	 * Detached Ed25519 signature over message with private key.
	 *
	 * @param message Message to sign
	 * @param privKey 64-byte private key
	 * @return 64-byte signature
	 */
	byte[] cryptoSignDetached(byte[] message, byte[] privKey);
}
