/*
 * Checks the core Ed25519 and Blake2b code against fixed expected bytes, and checks that
 * CryptoUtils.wipe clears arrays in place. Ed25519 signing is deterministic, so signatures can be
 * compared byte for byte, both with a stated vector and with BouncyCastle's Ed25519Signer used as
 * a reference. HEX is a shared, stateless parser for the expected values.
 */
package swiss.qpq.gajumaru.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.HexFormat;

import org.bouncycastle.crypto.params.Ed25519PrivateKeyParameters;
import org.bouncycastle.crypto.signers.Ed25519Signer;
import org.junit.Test;

import swiss.qpq.gajumaru.core.crypto.Blake2b;
import swiss.qpq.gajumaru.core.crypto.Ed25519;
import swiss.qpq.gajumaru.core.tools.CryptoUtils;

/**
 * Ed25519 and BLAKE2b against published test vectors, and wiping of secrets.
 */
public class CryptoTest {

    private static final HexFormat HEX = HexFormat.of();

    /** RFC 8032 section 7.1, TEST 1 (empty message). */
    @Test
    public void ed25519MatchesRfc8032Vector1() {
        byte[] seed = HEX.parseHex("9d61b19deffd5a60ba844af492ec2cc44449c5697b326919703bac031cae7f60");
        byte[] pub = HEX.parseHex("d75a980182b10ab7d54bfed3c964073a0ee172f3daa62325af021a68f707511a");
        byte[] sig = HEX.parseHex("e5564300c360ac729086e2cc806e828a84877f1eb8e5d974d873e06522490155"
                + "5fb8821590a33bacc61e39701cf9b46bd25bf5f0595bbe24655141438e7a100b");
        // publicKey must derive the stated public key from the 32-byte seed alone, and sign must
        // reproduce the stated signature over an empty message exactly.
        assertArrayEquals(pub, Ed25519.publicKey(seed));
        assertArrayEquals(sig, Ed25519.sign(seed, new byte[0]));
        // Verification is checked with the expected values rather than with this code's own
        // outputs.
        assertTrue(Ed25519.verify(pub, new byte[0], sig));
    }

    /** This message's nonce hash, reduced mod L, carries out of limb s5 in the final fold. */
    @Test
    public void ed25519MatchesBouncyCastleWhereTheReductionCarriesPastLimb5() {
        byte[] seed = HEX.parseHex("9d61b19deffd5a60ba844af492ec2cc44449c5697b326919703bac031cae7f60");
        byte[] message = "message 20364019".getBytes(StandardCharsets.US_ASCII);
        Ed25519Signer signer = new Ed25519Signer();
        // Ed25519PrivateKeyParameters reads the 32-byte seed starting at offset 0, so both signers
        // start from the same key and must produce identical signatures.
        signer.init(true, new Ed25519PrivateKeyParameters(seed, 0));
        signer.update(message, 0, message.length);
        assertArrayEquals(signer.generateSignature(), Ed25519.sign(seed, message));
    }

    /** RFC 7693 Appendix A (BLAKE2b-512 of "abc") and the 256-bit digest of the empty string. */
    @Test
    public void blake2bMatchesPublishedVectors() {
        // The second argument of Blake2b.hash is the digest length in bytes: 64 gives the 512-bit
        // digest, 32 the 256-bit one.
        assertArrayEquals(HEX.parseHex("ba80a53f981c4d0d6a2797b69f12f6e94c212f14685ac4b74b12bb6fdbffa2d1"
                        + "7d87c5392aab792dc252d5de4533cc9518d38aa8dbf1925ab92386edd4009923"),
                Blake2b.hash("abc".getBytes(StandardCharsets.US_ASCII), 64));
        assertArrayEquals(HEX.parseHex("0e5751c026e543b2e8ab2eb06099daa1d1e5df47778f7787faab45cdf12fe3a8"),
                Blake2b.hash(new byte[0], 32));
    }

    @Test
    public void wipeZeroesSecrets() {
        byte[] bytes = {1, 2, 3};
        long[] limbs = {4L, 5L};
        CryptoUtils.wipe(bytes);
        CryptoUtils.wipe(limbs);
        // The cast selects the byte[] overload. Passing null must return without throwing.
        CryptoUtils.wipe((byte[]) null);
        // The original array objects are compared against fresh zero arrays, which proves wipe
        // clears the contents in place rather than returning new arrays.
        assertArrayEquals(new byte[3], bytes);
        assertArrayEquals(new long[2], limbs);
    }
}
