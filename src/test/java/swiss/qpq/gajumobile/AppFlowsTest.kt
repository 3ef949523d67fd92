/*
 * Robolectric UI tests that launch the real MainActivity through AppUiTest and carry out each user
 * job by clicking and typing on Compose nodes found by their text. Each test then checks what the
 * screen shows and also what was persisted. Stored state is read back on its own: WalletRepository
 * loads every saved wallet from the app's files, AppStateManager gives the ids of accounts whose
 * backup is unverified, and AccountAirlock derives an account's phrase from its key envelope under
 * the KeyManager master key. Most tests unlock and then create wallet "Savings" with account
 * "Daily" on testnet before reaching the screen under test.
 */
package swiss.qpq.gajumobile

import android.app.KeyguardManager
import android.hardware.biometrics.BiometricPrompt
import android.os.Build
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import java.math.BigInteger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.util.ReflectionHelpers
import swiss.qpq.gajumaru.core.crypto.Ed25519
import swiss.qpq.gajumaru.core.encoding.ApiEncoder
import swiss.qpq.gajumaru.core.encoding.Mnemonic
import swiss.qpq.gajumaru.core.formatting.GajuFormat
import swiss.qpq.gajumaru.core.tools.Grids
import swiss.qpq.gajumobile.data.AppStateManager
import swiss.qpq.gajumobile.data.WalletRepository
import swiss.qpq.gajumobile.data.models.Account
import swiss.qpq.gajumobile.security.AccountAirlock
import swiss.qpq.gajumobile.security.KeyManager

/** Each job of the app done through its screens, from the lock screen on. */
@RunWith(AndroidJUnit4::class)
class AppFlowsTest : AppUiTest() {
    /**
     * A fixed 32-byte seed, so its phrase and its account id come out the same on every run; the
     * recovery test types in its phrase and expects this account back.
     */
    private val seed = ByteArray(32) { (0xA5 + it * 7).toByte() }
    /**
     * The id the app should derive from the seed: the Ed25519 public key, encoded as an account
     * public key and compared with the recovered account's gajuId.
     */
    private val seedId = ApiEncoder.encode(ApiEncoder.Type.ACCOUNT_PUBKEY, Ed25519.publicKey(seed))

    /**
     * Reads wallets straight from storage rather than from the screen. A wallet that loadWallet
     * returns as null is dropped, so an empty list means no saved wallet can be loaded.
     */
    private fun wallets() = WalletRepository(context).let { repo -> repo.listWallets().mapNotNull(repo::loadWallet) }
    /**
     * single() fails the test when more than one wallet exists, so this helper only suits flows
     * that keep exactly one wallet.
     */
    private fun account() = wallets().single().accounts.first()
    /**
     * A new AppStateManager over the app context, so the set shows what the app stored rather than
     * what the screens hold in memory.
     */
    private fun unverified() = AppStateManager(context).state.value.unverifiedAccountIds
    /**
     * Derives the phrase again from the stored private-key envelope under the master key, which
     * gives the expected words for the reveal and verify flows.
     */
    private fun phrase(acc: Account) =
        AccountAirlock.deriveMnemonic(acc.privateKeyEnvelope, KeyManager.getMasterKey(context)).map { String(it) }

    /**
     * Ends on the dashboard with one wallet "Savings" holding one account "Daily" on the default
     * testnet network.
     */
    private fun startWithWallet() {
        unlock()
        createWallet("Savings", "Daily")
    }

    /**
     * Opens the manage-account screen of the single "Daily" account through its settings icon.
     */
    private fun manageAccount() {
        startWithWallet()
        click(str(R.string.account_settings_content_desc))
    }

    /**
     * Formats an amount given in pucks (a BigInteger, so values beyond Long fit) the way the app
     * shows it for the given type, so expected text follows the formatter.
     */
    private fun gaju(type: GajuFormat.Type, pucks: String) = GajuFormat.amount(GajuFormat.standardSpec(type, GajuFormat.Unit.GAJU), BigInteger(pucks))

    /**
     * Replaces the text of a field that already holds a value, because the rename dialogs prefill
     * the current name and typing would append to it.
     */
    private fun retype(label: String, text: String) {
        // Requiring a set-text action picks the editable field labelled label, not a plain text
        // node that shows the same words.
        ui.onNode(hasText(label) and hasSetTextAction()).performTextReplacement(text)
        idle()
    }

    /** Types each word into its numbered field and takes it from the suggestions; [next] opens the following field. */
    private fun enterWords(words: List<String>, next: String) = words.forEachIndexed { i, word ->
        if (i > 0) click(next)
        // The fields are labelled by their 1-based position, so word 0 goes into the field
        // labelled "1".
        type("${i + 1}", word)
        // The suggestion is the node that shows the word and is clickable but not editable, which
        // sets it apart from the field just typed into.
        ui.onNode(hasText(word) and hasClickAction() and !hasSetTextAction()).performClick()
        idle()
    }

    @Test
    fun unlockOpensWalletCreation() {
        // The app starts locked because AppUiTest locks SecurityManager before it launches the
        // activity.
        assertTrue(shows(str(R.string.app_locked_title)))
        unlock()
        assertTrue(shows(str(R.string.create_wallet_title)))
    }

    /** Android 9 and 10 take the device credential only beside a weak biometric. */
    @Test
    fun unlockWorksOnAndroid10() {
        // Keeps the real SDK level so it can be restored; leaving it changed would carry over into
        // later tests in the same JVM.
        val sdk = Build.VERSION.SDK_INT
        // The device-credential path needs a secure keyguard, so the shadow keyguard reports one.
        shadowOf(context.getSystemService(KeyguardManager::class.java)).setIsDeviceSecure(true)
        // Only the click runs at the Android 10 level, so the prompt is built the way that level
        // builds it.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.Q)
        try {
            click(str(R.string.unlock_button))
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
        // The shadow answers through the host SDK's classes.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        idle()
        assertTrue(shows(str(R.string.create_wallet_title)))
    }

    @Test
    fun recreatedActivityLeavesOneProcessObserver() {
        // The process lifecycle is a LifecycleRegistry. If creating the activity adds an observer
        // that destroying it does not remove, the count after recreate() is higher than before.
        val observers = { (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).observerCount }
        val before = observers()
        scenario.recreate()
        idle()
        assertEquals(before, observers())
    }

    @Test
    fun authenticationErrorStaysOnTheLockScreen() {
        click(str(R.string.unlock_button))
        // The shadow fails the prompt with a lockout error and message; that message must appear
        // while the lock title stays on screen.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT, "Too many attempts")
        idle()
        assertTrue(shows("Too many attempts"))
        assertTrue(shows(str(R.string.app_locked_title)))
    }

    @Test
    fun createdWalletIsSavedAndItsNewAccountUnverified() {
        startWithWallet()
        // Creating one wallet leaves exactly one file under filesDir/wallets.
        assertEquals(1, File(context.filesDir, "wallets").list()!!.size)
        val wallet = wallets().single()
        // groot.testnet comes from createWallet's default network button.
        assertEquals("Savings" to "groot.testnet", wallet.name to wallet.networkId)
        val acc = wallet.accounts.single()
        assertEquals("Daily", acc.label)
        assertTrue(shows("Daily") && shows(acc.shortId))
        // A newly created account starts unverified, so its id is the only one in the set.
        assertEquals(setOf(acc.id), unverified())
    }

    @Test
    fun accountIsRecoveredFromItsPhrase() {
        unlock()
        type(str(R.string.wallet_name_label), "Old")
        click(str(R.string.continue_button))
        click(str(R.string.recover_account_button))
        // Types in the phrase that Mnemonic encodes from the seed; recovering it must give seedId.
        enterWords(Mnemonic.encode(seed).map { String(it) }, str(R.string.add_next_word_button))
        click(str(R.string.recover_button_caps))
        type(str(R.string.account_name_label), "Vault")
        click(str(R.string.finish_button))
        val acc = account()
        assertEquals("Vault" to seedId, acc.label to acc.gajuId)
        assertTrue(shows("Vault"))
        // Recovery leaves the unverified set empty, unlike creating an account.
        assertTrue(unverified().isEmpty())
    }

    @Test
    fun mnemonicIsShownOnRequest() {
        manageAccount()
        click(str(R.string.view_mnemonic_phrase_action))
        click(str(R.string.tap_to_reveal))
        // shows matches substrings, so the whole phrase joined by spaces has to sit inside a
        // single text node.
        assertTrue(shows(phrase(account()).joinToString(" ")))
        click("DONE")
        assertTrue(shows(str(R.string.manage_account_title)))
    }

    @Test
    fun verifiedBackupClearsTheUnverifiedMark() {
        manageAccount()
        click(str(R.string.verify_mnemonic_backup_action))
        // The verify screen's next-field button reads "+ WORD" instead of the recovery screen's
        // string resource.
        enterWords(phrase(account()), "+ WORD")
        click(str(R.string.verify_button_caps))
        assertTrue(unverified().isEmpty())
        assertTrue(shows(str(R.string.manage_account_title)))
        // After verification the manage screen no longer offers the verify action.
        assertFalse(shows(str(R.string.verify_mnemonic_backup_action)))
    }

    @Test
    fun wrongWordIsRejected() {
        manageAccount()
        val acc = account()
        click(str(R.string.verify_mnemonic_backup_action))
        val words = phrase(acc).toMutableList()
        // Takes the first list word that differs from the real second word. The phrase is then
        // wrong in exactly one place, while every word stays a list word that the suggestions can
        // offer.
        words[1] = Mnemonic.WORDS.first { it != words[1] }
        enterWords(words, "+ WORD")
        click(str(R.string.verify_button_caps))
        assertTrue(shows(str(R.string.err_mnemonic_mismatch)))
        // A mismatch leaves the account marked unverified.
        assertEquals(setOf(acc.id), unverified())
    }

    @Test
    fun accountIsRenamedAndDeleted() {
        manageAccount()
        click(str(R.string.rename_account_title))
        retype(str(R.string.new_name_label), "Rent")
        click(str(R.string.save_button_caps))
        assertTrue(shows("Rent"))
        assertEquals("Rent", account().label)
        click(str(R.string.delete_this_account_action))
        click(str(R.string.understand_risks_checkbox))
        click(str(R.string.confirm_delete_button))
        // Deleting the wallet's only account leaves no wallet at all, and the empty message shows.
        assertTrue(wallets().isEmpty())
        assertTrue(shows(str(R.string.no_wallets_message)))
    }

    @Test
    fun walletIsRenamedAndDeleted() {
        startWithWallet()
        click("Menu")
        click(str(R.string.menu_manage_wallets))
        click("Savings")
        retype(str(R.string.new_name_label), "Spare")
        click(str(R.string.save_button_caps))
        assertTrue(shows("Spare"))
        assertEquals("Spare", wallets().single().name)
        click(str(R.string.delete_wallet_content_desc))
        assertTrue(shows(str(R.string.delete_type_title, str(R.string.wallet))))
        // Confirm does nothing until the risks are acknowledged.
        click(str(R.string.confirm_delete_button))
        // Still one wallet, so the confirm click without the checkbox deleted nothing.
        assertEquals(1, wallets().size)
        click(str(R.string.understand_risks_checkbox))
        click(str(R.string.confirm_delete_button))
        assertTrue(wallets().isEmpty())
        assertTrue(shows(str(R.string.no_wallets_message)))
    }

    @Test
    fun secondAccountJoinsTheWallet() {
        startWithWallet()
        click(str(R.string.add_account_content_desc))
        click(str(R.string.create_account_button))
        type(str(R.string.account_name_label), "Travel")
        click(str(R.string.finish_button))
        val accounts = wallets().single().accounts
        // The order shows that the new account is appended after the first one.
        assertEquals(listOf("Daily", "Travel"), accounts.map { it.label })
        assertTrue(shows("Travel"))
        // Both accounts created in the app are unverified.
        assertEquals(accounts.map { it.id }.toSet(), unverified())
    }

    @Test
    fun balanceFormatSwitchesAndWipeDeletesTheWallets() {
        startWithWallet()
        click("Menu")
        click(str(R.string.menu_settings))
        // The format button's label is the enum constant's name.
        click(GajuFormat.Type.JP.name)
        click(str(R.string.back_button))
        // The new account's zero balance, shown in the JP format on the dashboard, proves the
        // setting took effect outside the settings screen.
        assertTrue(screenTexts().contains(gaju(GajuFormat.Type.JP, "0")))

        click("Menu")
        click(str(R.string.menu_settings))
        click(str(R.string.wipe_all_data))
        click(str(R.string.wipe_everything))
        // The wipe returns to wallet creation, not to the lock screen. The wallets directory must
        // still exist, because list() returns null for a missing directory and the !! would fail.
        assertTrue(shows(str(R.string.create_wallet_title)))
        assertTrue(File(context.filesDir, "wallets").list()!!.isEmpty())
    }

    @Test
    fun enteredSpendUrlFillsTheSendForm() {
        startWithWallet()
        click(str(R.string.grids_action))
        click(str(R.string.manual_entry_button))
        // A spend URL: the network, the recipient seedId after /s/, then the amount a in pucks and
        // the payload p.
        type("GRIDS URL", "grids://groot.testnet/1/s/$seedId?a=2500000000000000000&p=lunch")
        click("CONFIRM")
        assertTrue(screenTexts().contains(str(R.string.sending_from_label)))
        // The recipient, the amount in the default US format and the payload must all show on the
        // send form.
        assertTrue(listOf(seedId, gaju(GajuFormat.Type.US, "2500000000000000000"), "lunch").all(::shows))
    }

    @Test
    fun badGridsUrlIsReported() {
        startWithWallet()
        click(str(R.string.grids_action))
        click(str(R.string.manual_entry_button))
        type("GRIDS URL", "https://example.invalid/pay")
        click("CONFIRM")
        // Takes the expected reason from Grids.parse on the same input, so the toast check follows
        // the parser's own message.
        val reason = runCatching { Grids.parse("https://example.invalid/pay") }.exceptionOrNull()!!.message!!
        assertEquals(str(R.string.err_invalid_grids_url, reason), lastToast())
        // After a bad URL the app stays on the scanner screen.
        assertTrue(screenTexts().contains(str(R.string.scan_qr_title)))
    }

    @Test
    fun receiveShowsTheAccountsUrl() {
        startWithWallet()
        click(str(R.string.receive_action))
        click(str(R.string.generate_button_caps))
        // contains needs an exact text, so the shown URL is the network plus the account id with
        // no query added.
        assertTrue(screenTexts().contains("grids://groot.testnet/1/s/${account().gajuId}"))
    }
}
