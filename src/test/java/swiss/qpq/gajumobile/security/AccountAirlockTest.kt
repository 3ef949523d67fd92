/*
 * Checks the signing chain from end to end on Robolectric. GajuNative must load and give the same
 * public key and signatures as the pure Java provider. An account built from a mnemonic must carry
 * the matching public id, give its phrase back, and sign messages, binaries and transactions in
 * forms the core library verifies. An envelope must not open under a key other than the master
 * key. The fake keystore is installed before and removed after each test, so KeyManager can make a
 * master key.
 */
package swiss.qpq.gajumobile.security

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import java.nio.charset.StandardCharsets
import javax.crypto.KeyGenerator
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import swiss.qpq.gajumaru.core.crypto.Blake2b
import swiss.qpq.gajumaru.core.crypto.Ed25519
import swiss.qpq.gajumaru.core.data.SignedTx
import swiss.qpq.gajumaru.core.encoding.ApiEncoder
import swiss.qpq.gajumaru.core.encoding.Mnemonic
import swiss.qpq.gajumaru.core.tools.JavaSigningProvider
import swiss.qpq.gajumaru.core.tools.TransactionService
import swiss.qpq.gajumaru.core.tools.VarInt
import swiss.qpq.gajumobile.testing.FakeAndroidKeyStore

@RunWith(RobolectricTestRunner::class)
class AccountAirlockTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before fun installKeystore() = FakeAndroidKeyStore.install()
    @After fun removeKeystore() = FakeAndroidKeyStore.uninstall()

    @Test
    fun nativeLibrarySignsLikeTheJavaProvider() {
        assertNull(GajuNative.loadError)
        // The fixed seed keeps the comparison repeatable: byte i is 7i+1, so the seed starts 1, 8,
        // 15.
        val seed = ByteArray(32) { (it * 7 + 1).toByte() }
        val keypair = GajuNative.cryptoSignSeedKeypair(seed)
        val java = JavaSigningProvider().cryptoSignSeedKeypair(seed)
        // The 96-byte keypair holds the public key in bytes 0 to 31 and, from byte 32, the 64
        // bytes that the signing calls take as secret key. Only the public parts are compared
        // here.
        assertArrayEquals(java.copyOfRange(0, 32), keypair.copyOfRange(0, 32))
        val msg = "hello".toByteArray()
        val sig = GajuNative.cryptoSignDetached(msg, keypair.copyOfRange(32, 96))
        assertArrayEquals(JavaSigningProvider().cryptoSignDetached(msg, java.copyOfRange(32, 96)), sig)
        assertTrue(GajuNative.cryptoSignVerifyDetached(sig, msg, keypair.copyOfRange(0, 32)))
        assertFalse(GajuNative.cryptoSignVerifyDetached(sig, "other".toByteArray(), keypair.copyOfRange(0, 32)))
        // memzero must wipe the array in place, since the test reads the very same array
        // afterwards.
        GajuNative.memzero(seed)
        assertTrue(seed.all { it == 0.toByte() })
    }

    @Test
    fun accountFromMnemonicSignsWithItsKey() {
        val key = KeyManager.getMasterKey(context)
        val phrase = AccountAirlock.generateMnemonic()
        val seed = Mnemonic.decode(phrase)
        val account = AccountAirlock.createAccount("Main", phrase, key)
        // The id is the ACCOUNT_PUBKEY encoding of the public key derived from the seed that the
        // phrase decodes to, which ties the account to its phrase.
        assertEquals(ApiEncoder.encode(ApiEncoder.Type.ACCOUNT_PUBKEY, Ed25519.publicKey(seed)), account.gajuId)
        val words = AccountAirlock.deriveMnemonic(account.privateKeyEnvelope, key)
        // Each word is an array, and arrays compare by identity, so both lists are turned into
        // strings to compare by content.
        assertEquals(phrase.map { String(it) }, words.map { String(it) })

        val env = account.privateKeyEnvelope
        val text = "sign me"
        val body = text.toByteArray(StandardCharsets.UTF_8)
        val prefix = "Gajumaru Signed Message:\n".toByteArray(StandardCharsets.UTF_8)
        // The message is framed as varint of the prefix length, the prefix, varint of the body
        // length, the body, and the signature covers the 32-byte Blake2b hash of that frame. For
        // "sign me" the lengths are 25 and 7, each a one-byte varint.
        val framed = VarInt.encode(prefix.size.toLong()) + prefix + VarInt.encode(body.size.toLong()) + body
        assertTrue(Ed25519.verify(account.publicKey, Blake2b.hash(framed, 32),
            AccountAirlock.signMessage(env, key, text)))

        val blob = byteArrayOf(1, 2, 3)
        val binSig = AccountAirlock.signBinary(env, key, blob)
        assertTrue(TransactionService.verifyBinary(blob, account.publicKey, binSig))

        val tx = byteArrayOf(9, 8, 7, 6)
        // signTx returns an ApiEncoder string. Its payload deserializes to a SignedTx that must
        // hold the unsigned bytes unchanged.
        val signed = SignedTx.deserialize(ApiEncoder.decode(AccountAirlock.signTx(env, key, tx, "groot.testnet")).payload())
        assertArrayEquals(tx, signed.transaction())
        // The transaction signature covers the network id bytes followed by the 32-byte Blake2b
        // hash of the tx, so the same tx signed for another network id gives a different signed
        // message.
        assertTrue(Ed25519.verify(account.publicKey, "groot.testnet".toByteArray() + Blake2b.hash(tx, 32), signed.signatures()[0]))
    }

    /**
     * Any exception passes the test. Decrypting with a newly generated 256-bit AES key instead of
     * the master key must throw rather than return bytes.
     */
    @Test(expected = Exception::class)
    fun wrongMasterKeyCannotDecrypt() {
        val envelope = EncryptionService.encrypt(KeyManager.getMasterKey(context), "secret".toByteArray())
        val other = KeyGenerator.getInstance("AES").apply { init(256) }.generateKey()
        EncryptionService.decrypt(other, envelope)
    }
}
