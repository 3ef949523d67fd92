/*
 * Builds, signs and encodes Gajumaru transactions, and signs or checks messages and binary blobs.
 * All signing goes through one static SigningProvider shared by every caller; it defaults to
 * JavaSigningProvider and setProvider replaces it. A transaction is signed over the network id
 * bytes followed by a 32-byte Blake2b hash of its serialized form, then wrapped in a SignedTx and
 * encoded as a TRANSACTION string. Messages and blobs get a fixed text prefix and are hashed
 * before signing. verifyBinary checks with Ed25519 directly instead of the provider.
 */
package swiss.qpq.gajumaru.core.tools;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.List;

import swiss.qpq.gajumaru.core.crypto.Blake2b;
import swiss.qpq.gajumaru.core.crypto.Ed25519;
import swiss.qpq.gajumaru.core.data.Id;
import swiss.qpq.gajumaru.core.data.SignedTx;
import swiss.qpq.gajumaru.core.data.SpendTx;
import swiss.qpq.gajumaru.core.encoding.ApiEncoder;

/**
 * Transaction builder and submitter utility
 */
public final class TransactionService {

  /**
   * Shared by every method below; setProvider replaces it for all later calls.
   */
  static private SigningProvider provider = new JavaSigningProvider();

  private TransactionService() {}

  /**
     * Set the crypto provider to use. A null provider is ignored.
     * @param p The provider implementation.
   */
  public static void setProvider(SigningProvider p) {
  	if (p != null) {
  		provider = p;
  	}
  }

  /**
     * Build and sign a spend transaction locally.
     *
     * @param networkId Network id string (used to prefix message).
     * @param sender Sender account address (ak_...).
     * @param recipient Recipient account address (ak_...).
     * @param amount Amount in smallest unit (BigInteger).
     * @param gasPrice Gas price in smallest unit (BigInteger).
     * @param gas Gas in smallest unit (BigInteger).
     * @param ttl TTL (height) for tx validity.
     * @param nonce Sender's next nonce.
     * @param memoStr Optional payload string.
     * @param signKey 32-byte seed OR 64-byte secret key.
     * @return Encoded signed transaction string.
     */
  public static String buildSpendTx(String networkId, String sender, String recipient, BigInteger amount, BigInteger gasPrice, BigInteger gas, long ttl, long nonce, String memoStr, byte[] signKey) {
  	// 1. Prepare Payload
    var senderId = new Id(Id.Tag.ACCOUNT, ApiEncoder.decode(sender).payload());
    // A contract public key becomes a CONTRACT id, and any other decoded type becomes an ACCOUNT
    // id.
    var receiverEnc = ApiEncoder.decode(recipient);
    var receiver = receiverEnc.type() == ApiEncoder.Type.CONTRACT_PUBKEY ? 
      new Id(Id.Tag.CONTRACT, receiverEnc.payload()) : new Id(Id.Tag.ACCOUNT, receiverEnc.payload());
    // A null memo becomes an empty payload; otherwise the memo's UTF-8 bytes are used.
    var payloadBytes = memoStr != null ? memoStr.getBytes(StandardCharsets.UTF_8) : new byte[0];

    // 2. Create Transaction Structure
    var spendTx = new SpendTx(senderId, receiver, amount, gasPrice, gas, ttl, nonce, payloadBytes);

    // 3. Serialize
    var txBin = spendTx.serialize();

    // 4. Prepare Message for Signing
    // "{networkId}" || blake2b_256(txBin)
    var prefixBytes = networkId.getBytes(StandardCharsets.UTF_8);
    // Example: a 10-byte network id plus this 32-byte hash gives a 42-byte message to sign.
    var txHash = Blake2b.hash(txBin, 32);

    var msgToSign = new byte[prefixBytes.length + txHash.length];
    System.arraycopy(prefixBytes, 0, msgToSign, 0, prefixBytes.length);
    System.arraycopy(txHash, 0, msgToSign, prefixBytes.length, txHash.length);

    // 5. Sign using provider
    var keypair = provider.cryptoSignSeedKeypair(signKey);
    // The null check comes before the copy below, which would otherwise throw on a null keypair.
    if (keypair == null) {
      throw new RuntimeException("Signing provider keypair generation failed");
    }
    
    var privateKey = new byte[64]; // For private key (64 bytes)
    // The provider returns the public key and then the private key, so bytes 32 to 95 hold the
    // 64-byte private key.
    System.arraycopy(keypair, 32, privateKey, 0, 64); // Secret key part
    
    var nativeSignature = provider.cryptoSignDetached(msgToSign, privateKey);
    
    // Both key copies are wiped before the signature null check, so they are cleared whether or
    // not a signature came back.
    CryptoUtils.wipe(keypair);
    CryptoUtils.wipe(privateKey);

    if (nativeSignature == null) {
      throw new RuntimeException("Native signing failed");
    }

    // 6. Construct SignedTx
    var signedTx = new SignedTx(List.of(nativeSignature), txBin);

    // 7. Encode
    var resultBin = signedTx.serialize();
    // The SignedTx holds the single signature next to the unsigned bytes, and ApiEncoder turns its
    // serialized form into a TRANSACTION string.
    return ApiEncoder.encode(ApiEncoder.Type.TRANSACTION, resultBin);
  }

  /**
     * Sign a message for authentications the Gajumaru way (lengths are UTF-8 byte lengths)
     *
     * @param message A string of text to sign
     * @param privKey Private key to sign with, 32 bytes (seed) or 64 bytes
     *
     * @return Signature to go with the message
  */
  public static byte[] signMessage(String message, byte[] privKey) {
    var msgBytes = message.getBytes(StandardCharsets.UTF_8);
    var prefixBytes = "Gajumaru Signed Message:\n".getBytes(StandardCharsets.UTF_8);
    var prefixLen = VarInt.encode(prefixBytes.length); // 25: 0x19 byte (25)
    var msgLen = VarInt.encode(msgBytes.length);

    // varint(Prefix) || "Gajumaru Signed Message:\n" || varint(Msg) || Msg
    var buffer = new byte[prefixLen.length + prefixBytes.length + msgLen.length + msgBytes.length];

    // Example for hi: 1 byte of prefix length, 25 prefix bytes, 1 byte of message length and 2
    // message bytes, 29 bytes in all. A message of 253 bytes or more gets a 3-, 5- or 9-byte
    // length.
    var offset = 0;
    System.arraycopy(prefixLen, 0, buffer, offset, prefixLen.length);
    offset += prefixLen.length;
    System.arraycopy(prefixBytes, 0, buffer, offset, prefixBytes.length);
    offset += prefixBytes.length;
    System.arraycopy(msgLen, 0, buffer, offset, msgLen.length);
    offset += msgLen.length;
    System.arraycopy(msgBytes, 0, buffer, offset, msgBytes.length);

    // Hash with Blake2b-256 and sign
    var hash = Blake2b.hash(buffer, 32);
    // Only the 32-byte hash is signed, not the buffer. With the default provider privKey may be a
    // 32-byte seed or a 64-byte key, since only its first 32 bytes are read.
    return provider.cryptoSignDetached(hash, privKey);
  }

  /**
     * Sign a binary message for authentications the Gajumaru way
     *
     * @param binaryMsg A byte[] blob to sign
     * @param privKey Private key to sign with, 32 bytes (seed) or 64 bytes
     *
     * @return Signature to go with the message blob
  */
  public static byte[] signBinary(byte[] binaryMsg, byte[] privKey) {
    // Unlike signMessage there is no length prefix: the 23-byte prefix is followed directly by the
    // blob, and the whole is hashed to 32 bytes.
    var prefix = "Gajumaru Signed Binary:".getBytes(StandardCharsets.UTF_8);
    var buffer = new byte[prefix.length + binaryMsg.length];
    System.arraycopy(prefix, 0, buffer, 0, prefix.length);
    System.arraycopy(binaryMsg, 0, buffer, prefix.length, binaryMsg.length);
    var hash = Blake2b.hash(buffer, 32);
    return provider.cryptoSignDetached(hash, privKey);
  }

  /**
     * Verify binary blob signature
     *
     * @param binaryMsg Message as byte[]
     * @param pubKey Public key to use, 32 bytes exactly
     * @param signature Signature corresponding to the message, 64 bytes exactly
     * @return True if verification succeeded
  */
  public static boolean verifyBinary(byte[] binaryMsg, byte[] pubKey, byte[] signature) {
    var prefix = "Gajumaru Signed Binary:".getBytes(StandardCharsets.UTF_8);
    var buffer = new byte[prefix.length + binaryMsg.length];
    System.arraycopy(prefix, 0, buffer, 0, prefix.length);
    System.arraycopy(binaryMsg, 0, buffer, prefix.length, binaryMsg.length);
    var hash = Blake2b.hash(buffer, 32);
    // Must rebuild exactly the buffer that signBinary hashes. The check uses Ed25519 directly, so
    // the result does not depend on the current provider.
    return Ed25519.verify(pubKey, hash, signature);
  }

  /**
     * Sign a transaction (transaction already prepared).
     *
     * @param txBin Serialized transaction to sign.
     * @param networkId Network id string (used to prefix message).
     * @param signKey 32-byte seed OR 64-byte secret key.
     * @return Encoded signed transaction string.
   */
  public static String signTx(byte[] txBin, String networkId, byte[] signKey) {

    // Prepare message for signing: "{networkId}" || blake2b_256(txBin)
    byte[] prefixBytes = networkId.getBytes(StandardCharsets.UTF_8);
    byte[] txHash = Blake2b.hash(txBin, 32);

    byte[] msgToSign = new byte[prefixBytes.length + txHash.length];

    System.arraycopy(prefixBytes, 0, msgToSign, 0, prefixBytes.length);
    System.arraycopy(txHash, 0, msgToSign, prefixBytes.length, txHash.length);

    // Sign the message
    var sig = provider.cryptoSignDetached(msgToSign, signKey);
    // signKey is handed to the provider as given, without the keypair step or the wiping done in
    // buildSpendTx. A null signature stops here, before anything is encoded.
    if (sig == null) {
      throw new RuntimeException("Signing provider signing failed");
    }

    // Create SignedTx
    var signedTx = new SignedTx(List.of(sig), txBin);

    // Encode
    var binary = signedTx.serialize();
    return ApiEncoder.encode(ApiEncoder.Type.TRANSACTION, binary);
  }
}
