package swiss.qpq.gajumaru.core.crypto;

import org.bouncycastle.crypto.digests.Blake2bDigest;

/**
 * Unkeyed BLAKE2b hashing, delegated to BouncyCastle.
 */
public final class Blake2b {

    private Blake2b() {}

    /**
     * Hashes the data with BLAKE2b.
     *
     * @param data   the bytes to hash
     * @param outLen digest length in bytes, 1 to 64 (32 for the chain's blake2b-256)
     * @return the digest, outLen bytes long
     */
    public static byte[] hash(byte[] data, int outLen) {
        // BouncyCastle takes the size in bits and rejects anything outside 8..512.
        Blake2bDigest digest = new Blake2bDigest(outLen * 8);
        digest.update(data, 0, data.length);
        byte[] out = new byte[outLen];
        digest.doFinal(out, 0);
        return out;
    }
}
