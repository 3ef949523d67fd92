package swiss.qpq.gajumaru.core.tools;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * Small cryptographic helpers: wiping secrets from memory and the double SHA-256 used for
 * checksums.
 */
public final class CryptoUtils {

    private CryptoUtils() {}

    /**
     * Overwrites every byte with zero. A null array is ignored.
     *
     * @param data the secret to wipe
     */
    public static void wipe(byte[] data) {
        if (data != null) Arrays.fill(data, (byte) 0);
    }

    /**
     * Overwrites every limb with zero. A null array is ignored.
     *
     * @param data the secret to wipe
     */
    public static void wipe(long[] data) {
        if (data != null) Arrays.fill(data, 0L);
    }

    /**
     * SHA-256 of the SHA-256 of the data. Base58 and ApiEncoder append its first 4 bytes as a
     * checksum.
     *
     * @param data the bytes to hash
     * @return 32-byte digest
     */
    public static byte[] doubleSha256(byte[] data) {
        try {
            // Every Java SE platform must provide SHA-256.
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            return md.digest(md.digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
