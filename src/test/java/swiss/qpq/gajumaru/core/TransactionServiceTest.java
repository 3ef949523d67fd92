/*
 * Builds and signs spends, prepared transactions, binaries and text messages with
 * TransactionService, and checks every signature with Ed25519.verify. verifiedSignedTx decodes a
 * tx_ string and checks its single signature against the network id followed by the 32-byte
 * Blake2b hash of the inner transaction. Keys come from seed, so every run uses the same key
 * pairs.
 */
package swiss.qpq.gajumaru.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import swiss.qpq.gajumaru.core.crypto.Blake2b;
import swiss.qpq.gajumaru.core.crypto.Ed25519;
import swiss.qpq.gajumaru.core.data.Id;
import swiss.qpq.gajumaru.core.data.SignedTx;
import swiss.qpq.gajumaru.core.data.SpendTx;
import swiss.qpq.gajumaru.core.encoding.ApiEncoder;
import swiss.qpq.gajumaru.core.tools.TransactionService;

/**
 * Building and signing transactions, messages and binaries, checked with Ed25519.verify.
 */
public class TransactionServiceTest {

    private static final String NETWORK = "groot.testnet";

    /**
     * Fills 32 bytes with start + 11*i, so each start gives a different deterministic seed.
     */
    private static byte[] seed(int start) {
        byte[] b = new byte[32];
        for (int i = 0; i < 32; i++) b[i] = (byte) (start + 11 * i);
        return b;
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) out.writeBytes(p);
        return out.toByteArray();
    }

    /** Decodes a tx_ string and checks its one signature over networkId || blake2b-256(tx). */
    private static SignedTx verifiedSignedTx(String encoded, byte[] pub) {
        ApiEncoder.DecodeResult dec = ApiEncoder.decode(encoded);
        assertEquals(ApiEncoder.Type.TRANSACTION, dec.type());
        SignedTx signed = SignedTx.deserialize(dec.payload());
        assertEquals(1, signed.signatures().size());
        // The signed message is the network id's UTF-8 bytes followed directly by the 32-byte
        // hash, with no separator.
        byte[] msg = concat(NETWORK.getBytes(StandardCharsets.UTF_8), Blake2b.hash(signed.transaction(), 32));
        assertTrue(Ed25519.verify(pub, msg, signed.signatures().get(0)));
        return signed;
    }

    @Test
    public void buildSpendTxIsSignedAndDecodable() {
        byte[] seed = seed(1);
        byte[] pub = Ed25519.publicKey(seed);
        byte[] toKey = Ed25519.publicKey(seed(2));
        String sender = ApiEncoder.encode(ApiEncoder.Type.ACCOUNT_PUBKEY, pub);
        String recipient = ApiEncoder.encode(ApiEncoder.Type.ACCOUNT_PUBKEY, toKey);
        BigInteger amount = new BigInteger("1000000000000000000000");

        // Only the sender, recipient, amount and payload are asserted after decoding; the other
        // numeric arguments are not checked here.
        String tx = TransactionService.buildSpendTx(NETWORK, sender, recipient, amount,
                BigInteger.valueOf(20000), BigInteger.ZERO, 500, 7, "hi", seed);

        SpendTx spend = SpendTx.deserialize(verifiedSignedTx(tx, pub).transaction());
        assertEquals(new Id(Id.Tag.ACCOUNT, pub), spend.senderId());
        assertEquals(new Id(Id.Tag.ACCOUNT, toKey), spend.recipientId());
        assertEquals(amount, spend.amount());
        assertArrayEquals("hi".getBytes(StandardCharsets.UTF_8), spend.payload());
    }

    @Test
    public void signTxSignsPreparedTransaction() {
        byte[] seed = seed(3);
        byte[] pub = Ed25519.publicKey(seed);
        // The recipient here has a CONTRACT tag. signTx must sign these serialized bytes
        // unchanged, which the check on transaction() confirms.
        byte[] txBin = new SpendTx(new Id(Id.Tag.ACCOUNT, pub), new Id(Id.Tag.CONTRACT, seed(4)),
                BigInteger.ONE, BigInteger.TEN, BigInteger.ZERO, 100, 1, new byte[0]).serialize();

        SignedTx signed = verifiedSignedTx(TransactionService.signTx(txBin, NETWORK, seed), pub);
        assertArrayEquals(txBin, signed.transaction());
    }

    @Test
    public void signBinaryVerifiesOnlyForTheSameMessage() {
        byte[] seed = seed(5);
        byte[] pub = Ed25519.publicKey(seed);
        byte[] blob = {1, 2, 3, 4};
        byte[] sig = TransactionService.signBinary(blob, seed);
        assertTrue(TransactionService.verifyBinary(blob, pub, sig));
        // Changing a single byte of the blob must make the same signature fail.
        assertFalse(TransactionService.verifyBinary(new byte[]{1, 2, 3, 5}, pub, sig));
    }

    @Test
    public void signMessageSignsPrefixedHash() {
        byte[] seed = seed(6);
        String text = "héllo";
        byte[] msg = text.getBytes(StandardCharsets.UTF_8);
        byte[] prefix = "Gajumaru Signed Message:\n".getBytes(StandardCharsets.UTF_8);
        // The prefix is 25 bytes, hence the leading 25. "héllo" is 6 bytes in UTF-8 because é
        // takes two, so the single length byte is 6, not its 5 characters.
        byte[] hash = Blake2b.hash(concat(new byte[]{25}, prefix, new byte[]{(byte) msg.length}, msg), 32);
        // The signature must verify over the 32-byte hash of the prefixed message, not over the
        // raw text.
        assertTrue(Ed25519.verify(Ed25519.publicKey(seed), hash, TransactionService.signMessage(text, seed)));
    }
}
