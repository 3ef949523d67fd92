/*
 * Checks on Robolectric that WalletRepository keeps each wallet in its own file under the app's
 * files directory, with the wallet name not readable in the bytes, reads it back equal, and
 * removes the file once its last account or the wallet itself is deleted. It also checks that
 * AppStateManager's unverified set, balance format and wallets counter carry over to a new
 * instance. The fake keystore is installed before and removed after each test, so KeyManager hands
 * out a new master key in every test.
 */
package swiss.qpq.gajumobile.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import swiss.qpq.gajumobile.data.models.Wallet
import swiss.qpq.gajumobile.security.AccountAirlock
import swiss.qpq.gajumobile.security.KeyManager
import swiss.qpq.gajumobile.testing.FakeAndroidKeyStore

@RunWith(RobolectricTestRunner::class)
class WalletRepositoryTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before fun installKeystore() = FakeAndroidKeyStore.install()
    @After fun removeKeystore() = FakeAndroidKeyStore.uninstall()

    /**
     * Each call decodes a newly generated mnemonic under the test's master key, so accounts a and
     * b differ.
     */
    private fun account(label: String) =
        AccountAirlock.createAccount(label, AccountAirlock.generateMnemonic(), KeyManager.getMasterKey(context))

    @Test
    fun walletIsStoredEncryptedAndDeleted() {
        val repo = WalletRepository(context)
        val wallet = Wallet(id = "w1", name = "PlainNameXYZ", createdAt = 1L, accounts = listOf(account("a"), account("b")))
        repo.saveWallet(wallet)
        val file = File(context.filesDir, "wallets/wallet_w1.gaju")
        assertFalse(String(file.readBytes()).contains("PlainNameXYZ"))
        assertEquals(wallet, repo.loadWallet("w1"))
        assertEquals(listOf("w1"), repo.listWallets())

        repo.deleteAccount("w1", wallet.accounts[0].id)
        assertEquals(listOf(wallet.accounts[1]), repo.loadWallet("w1")!!.accounts)
        repo.deleteAccount("w1", wallet.accounts[1].id)
        // Deleting the only remaining account removes the whole wallet file rather than keeping a
        // wallet with no accounts.
        assertFalse(file.exists())

        // The copy stores the same two accounts under id w2 in a second file. An empty listing
        // after deleting it also shows that w1's file is already gone.
        repo.saveWallet(wallet.copy(id = "w2"))
        repo.deleteWallet("w2")
        assertTrue(repo.listWallets().isEmpty())
        assertNull(repo.loadWallet("w2"))
    }

    @Test
    fun appStateSurvivesRestart() {
        val first = AppStateManager(context)
        first.markUnverified("acc1")
        first.markUnverified("acc2")
        first.markVerified("acc1")
        first.setBalanceFormat("EU")
        first.notifyWalletsChanged()
        // A second manager built on the same context must read what the first one stored, which is
        // how the test stands in for an app restart.
        val again = AppStateManager(context).state.value
        assertEquals(setOf("acc2"), again.unverifiedAccountIds)
        assertEquals("EU", again.balanceFormat)
        // One notifyWalletsChanged call must leave the stored counter at 1, so this relies on the
        // test's fresh app data starting it at 0.
        assertEquals(1, again.walletsVersion)
    }
}
