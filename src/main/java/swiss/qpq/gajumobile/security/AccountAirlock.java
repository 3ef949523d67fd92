package swiss.qpq.gajumobile.security;

import java.security.SecureRandom;
import java.util.UUID;

import javax.crypto.SecretKey;

import swiss.qpq.gajumaru.core.encoding.Mnemonic;
import swiss.qpq.gajumaru.core.tools.CryptoUtils;
import swiss.qpq.gajumaru.core.tools.TransactionService;
import swiss.qpq.gajumobile.data.models.Account;

/**
 * Airlock for Account Generation, Derivation, and Signing.
 * <p>
 * <b>SECURITY CRITICAL:</b>
 * This component uses the native layer and handles plaintext private keys.
 * <p>
 * Ensure that any byte arrays containing sensitive material (seeds, keys, secrets)
 * are wiped (zeroed) as soon as they are no longer needed.
 */
public final class AccountAirlock {

    /**
     * Helper to ensure native library is loaded before crypto operations.
     */
    private static void checkNative() {
        // Called before every native call so that a missing library fails with its recorded load
        // error. It also stops the keypair step from running without the library.
        if (GajuNative.INSTANCE.getLoadError() != null) {
            throw new RuntimeException("Native library (gaju-native) not available: " + GajuNative.INSTANCE.getLoadError());
        }
    }

    private static void safeMemzero(byte[] data) {
        // If the native library failed to load, this returns without clearing anything and the
        // data stays in memory. Null arrays are skipped, so callers may pass an array that was
        // never assigned.
        if (data != null && GajuNative.INSTANCE.getLoadError() == null) {
            GajuNative.memzero(data);
        }
    }

    /**
     * Get the word list used by the mnemonic encoder.
     *
     * @return The array of valid mnemonic words.
     */
    public static String[] getWordList() {
        // This returns the shared array itself, so callers must not modify it.
        return Mnemonic.WORDS;
    }

    /**
     * Generates a new random mnemonic phrase.
     * <p>
     * <b>SECURITY:</b> This method uses a temporary seed to generate the words;
     * the seed is wiped before returning. The caller should wipe the result
     * once it is no longer needed.
     *
     * @return The generated mnemonic words as byte arrays.
     */
    public static byte[][] generateMnemonic() {
        byte[] temporarySeed = new byte[32]; // 256-bit entropy
        new SecureRandom().nextBytes(temporarySeed);
        try {
            // Encode seed to words
            return Mnemonic.encode(temporarySeed);
        } finally {
            // Runs in finally, so the seed is cleared even when encoding throws. It uses
            // CryptoUtils.wipe rather than safeMemzero.
            CryptoUtils.wipe(temporarySeed);
        }
    }

    /**
     * Creates a new Account from a mnemonic phrase.
     * <p>
     * <b>SECURITY:</b> The plaintext seed is created, used to derive the public key,
     * encrypted, and then wiped. The resulting Account object contains the encrypted seed
     * and public key.
     *
     * @param name The user-assigned account name.
     * @param mnemonic The mnemonic words.
     * @param masterKey The master key for encrypting the seed.
     * @return The new, persistable Account object.
     * @throws Exception If derivation or encryption fails.
     */
    public static Account createAccount(String name, byte[][] mnemonic, SecretKey masterKey) throws Exception {
        byte[] seed = null;
        try {
            // 1. Decode Mnemonic to Seed (Plaintext)
            seed = Mnemonic.decode(mnemonic);

            // 2. Derive Public Key (requires Native)
            checkNative();

            // The keypair holds PK(32) followed by SK(64)
            byte[] keypair = GajuNative.cryptoSignSeedKeypair(seed);

            // A null result is turned into an exception here rather than failing later in
            // arraycopy.
            if (keypair == null) {
                throw new RuntimeException("Native keypair generation failed (returned null).");
            }

            byte[] publicKey = new byte[32];
            // Only bytes 0..31, the public key, are copied out. The secret half stays in keypair,
            // which is cleared on the next line.
            System.arraycopy(keypair, 0, publicKey, 0, 32);

            // Wipe immediately - we only need the public key
            safeMemzero(keypair);

            // 3. Encrypt Seed (for storage)
            EncryptedEnvelope encryptedSeed = EncryptionService.encrypt(masterKey, seed);

            // 4. Create Account object
            String accountID = UUID.randomUUID().toString();
            // The id is a fresh random UUID. Recreating an account from the same mnemonic gives
            // the same public key under a different id.
            return new Account(accountID, name, publicKey, encryptedSeed, null);

        } finally {
            // seed stays null when decoding throws, so there is nothing to wipe.
            if (seed != null) {
                safeMemzero(seed);
            }
        }
    }

    /**
     * Sign a message using the account.
     *
     * @param encryptedSeed The account's encrypted seed.
     * @param masterKey The master key for decryption.
     * @param message The message to sign.
     * @return The signature.
     * @throws Exception If signing fails.
     */
    public static byte[] signMessage(EncryptedEnvelope encryptedSeed, SecretKey masterKey, String message) throws Exception {
        // Decryption runs before the native check, so a wrong master key fails with the decryption
        // error even when the library is missing. If decryption throws, no seed exists and the
        // finally block is not reached.
        byte[] seed = derivePrivateKey(encryptedSeed, masterKey);
        try {
            checkNative();

            // Get secret key using keypair.
            byte[] keypair = GajuNative.cryptoSignSeedKeypair(seed);
            if (keypair == null) {
                throw new RuntimeException("Native keypair generation failed.");
            }

            byte[] privateKey = new byte[64];
            // Copies bytes 32..95 of the 96-byte keypair. The 64-byte secret key follows the
            // 32-byte public key, so offset 32 and length 64 must match that layout exactly.
            System.arraycopy(keypair, 32, privateKey, 0, 64);

            byte[] signature = TransactionService.signMessage(message, privateKey);

            // Clean up derived private key
            safeMemzero(keypair);
            // privateKey is a separate copy, so it is wiped on its own in addition to keypair.
            safeMemzero(privateKey);

            return signature;
        } finally {
            // Always wipe the sensitive seed
            safeMemzero(seed);
        }
    }

    /**
     * Sign binary data using the account.
     *
     * @param encryptedSeed The account's encrypted seed.
     * @param masterKey The master key for decryption.
     * @param data The data to sign.
     * @return The signature.
     * @throws Exception If signing fails.
     */
    public static byte[] signBinary(EncryptedEnvelope encryptedSeed, SecretKey masterKey, byte[] data) throws Exception {
        byte[] seed = derivePrivateKey(encryptedSeed, masterKey);
        try {
            checkNative();

            byte[] keypair = GajuNative.cryptoSignSeedKeypair(seed);
            if (keypair == null) {
                throw new RuntimeException("Native keypair generation failed.");
            }

            byte[] privateKey = new byte[64];
            System.arraycopy(keypair, 32, privateKey, 0, 64);

            byte[] signature = TransactionService.signBinary(data, privateKey);

            safeMemzero(keypair);
            safeMemzero(privateKey);

            return signature;
        } finally {
            safeMemzero(seed);
        }
    }

    /**
     * Sign a transaction.
     *
     * @param encryptedSeed The account's encrypted seed.
     * @param masterKey The master key for decryption.
     * @param txBytes The transaction bytes to sign.
     * @param networkId The network id that prefixes the signed message.
     * @return The signed transaction.
     * @throws Exception If signing fails.
     */
    public static String signTx(EncryptedEnvelope encryptedSeed, SecretKey masterKey, byte[] txBytes, String networkId) throws Exception {
        byte[] seed = derivePrivateKey(encryptedSeed, masterKey);
        try {
            checkNative();

            byte[] keypair = GajuNative.cryptoSignSeedKeypair(seed);
            if (keypair == null) {
                throw new RuntimeException("Native keypair generation failed.");
            }

            byte[] privateKey = new byte[64];
            System.arraycopy(keypair, 32, privateKey, 0, 64);

            String signedTx = TransactionService.signTx(txBytes, networkId, privateKey);

            safeMemzero(keypair);
            safeMemzero(privateKey);

            return signedTx;
        } finally {
            safeMemzero(seed);
        }
    }

    /**
     * Helper to decrypt the seed and extract raw bytes.
     * <p>
     * <b>SECURITY:</b> This method returns the Raw Seed (Private Key).
     * The caller <b>MUST</b> wipe this array immediately.
     *
     * @param encryptedSeed The account's encrypted seed.
     * @param masterKey     The master key to decrypt it.
     * @return The raw private key (seed) as bytes.
     * @throws Exception If decryption fails.
     */
    public static byte[] derivePrivateKey(EncryptedEnvelope encryptedSeed, SecretKey masterKey) throws Exception {
        // The returned array is the plaintext seed and belongs to the caller. Every caller in this
        // class wipes it in a finally block.
        return EncryptionService.decrypt(masterKey, encryptedSeed);
    }

    /**
     * Re-derives the mnemonic phrase from the encrypted seed.
     * <p>
     * <b>SECURITY:</b> This exposes the secret mnemonic. The caller is responsible
     * for displaying it safely and wiping the result using {@link #wipePhrase(byte[][])}.
     *
     * @param encryptedSeed The account's encrypted seed.
     * @param masterKey The master key for decryption.
     * @return The mnemonic words as byte arrays. MUST be wiped by caller.
     * @throws Exception If decryption fails.
     */
    public static byte[][] deriveMnemonic(EncryptedEnvelope encryptedSeed, SecretKey masterKey) throws Exception {
        byte[] seed = derivePrivateKey(encryptedSeed, masterKey);
        try {
            // The seed is wiped even if encoding throws. The returned words are not wiped and
            // belong to the caller.
            return Mnemonic.encode(seed);
        } finally {
            safeMemzero(seed);
        }
    }

    /**
     * Wipes the mnemonic phrase from memory.
     *
     * @param mnemonic The mnemonic byte arrays.
     */
    public static void wipePhrase(byte[][] mnemonic) {
        // A null phrase is accepted and does nothing.
        if (mnemonic == null) return;
        for (byte[] word : mnemonic) {
            CryptoUtils.wipe(word);
        }
    }
}
