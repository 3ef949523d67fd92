/*
 * Base for the UI tests. Each test gets a fresh launch of MainActivity with the keystore fake
 * installed, androidx.startup initialised and the app locked; after the test the activity is
 * closed and the fake removed. The helpers find Compose nodes by shown text, field label or
 * content description. Every action ends in idle, which first drains Robolectric's main looper and
 * then waits for Compose, so the next lookup sees the updated screen.
 */
package swiss.qpq.gajumobile

import android.content.Context
import android.os.Looper
import android.view.Choreographer
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.startup.InitializationProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowToast
import swiss.qpq.gajumobile.security.SecurityManager
import swiss.qpq.gajumobile.testing.FakeAndroidKeyStore

/**
 * Runs the real app as the host runs it: the keystore stand-in, the process lifecycle that the
 * manifest's InitializationProvider starts, MainActivity, and the device credential answered by
 * Robolectric's biometric shadow. Subclasses drive it through the UI.
 */
abstract class AppUiTest(effectContext: CoroutineContext = Dispatchers.Main) {
    // By default effects and rememberCoroutineScope run on the main thread as in the app, not on
    // the test's unconfined dispatcher, which resumes them on whichever thread finished their IO.
    @OptIn(ExperimentalTestApi::class)
    @get:Rule
    val ui = createEmptyComposeRule(effectContext)

    /**
     * The application context that the app also uses, so strings and files read through it are the
     * app's own.
     */
    protected val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Assigned in launchApp; reading it before then throws.
     */
    protected lateinit var scenario: ActivityScenario<MainActivity>

    @Before
    fun launchApp() {
        // Installed first, so any key access during startup or launch finds it.
        FakeAndroidKeyStore.install()
        restartComposeDispatcher()
        // Robolectric creates no manifest providers, so androidx.startup is set up by hand.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "swiss.qpq.gajumobile.androidx-startup")
        // Locking before launch makes every test start on the lock screen, whatever an earlier
        // test left in SecurityManager.
        SecurityManager.lock()
        scenario = ActivityScenario.launch(MainActivity::class.java)
        idle()
    }

    @After
    fun closeApp() {
        scenario.close()
        FakeAndroidKeyStore.uninstall()
    }

    /**
     * Compose's main dispatcher lives for the whole JVM. A test class that leaves a composition running
     * (an activity it never closed, a blinking cursor) ends with the dispatcher waiting for a looper
     * message that Robolectric's reset dropped; from then on work posted to it, such as applying the
     * state a click wrote, runs only if some frame happens to come. Running its frame once restarts it.
     */
    private fun restartComposeDispatcher() {
        // The interceptor of AndroidUiDispatcher.Main is the dispatcher object itself; the !! ends
        // the setup if it has none.
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor]!!
        // dispatchCallback is private and is read by reflection, so a Compose version without that
        // field makes every test fail in setup.
        val callback = dispatcher.javaClass.getDeclaredField("dispatchCallback").apply { isAccessible = true }.get(dispatcher)
        (callback as Choreographer.FrameCallback).doFrame(System.nanoTime())
    }

    /**
     * Formats the string resource with args, as context.getString does.
     */
    protected fun str(id: Int, vararg args: Any): String = context.getString(id, *args)

    protected fun idle() {
        // Robolectric's paused looper runs posted work only when idled; draining it first lets
        // Compose then settle on the resulting state.
        shadowOf(Looper.getMainLooper()).idle()
        ui.waitForIdle()
    }

    /**
     * Clicks the clickable node that shows [text] or is described by it (an icon button), scrolling to it
     * first where it sits in a scrolling column.
     */
    protected fun click(text: String) {
        // The node must be clickable as well as match the text or description, so a caption beside
        // a button is not taken; more than one match makes the click fail.
        val node = ui.onNode((hasText(text) or hasContentDescription(text)) and hasClickAction())
        // performScrollTo throws an AssertionError for a node with no scrolling parent; that is
        // ignored and the click still runs.
        try { node.performScrollTo() } catch (_: AssertionError) { }
        node.performClick()
        idle()
    }

    protected fun type(label: String, text: String) {
        // performTextInput appends to the field's text, so prefilled fields need a replacement
        // instead.
        ui.onNode(hasText(label) and hasSetTextAction()).performTextInput(text)
        idle()
    }

    protected fun shows(text: String): Boolean =
        ui.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /**
     * Null when no toast has been shown since Robolectric's last reset.
     */
    protected fun lastToast(): String? = ShadowToast.getTextOfLatestToast()

    /** Every text the screen shows now, in order. */
    protected fun screenTexts(): List<String> =
        ui.onAllNodes(isRoot()).fetchSemanticsNodes().flatMap { root ->
            generateSequence(listOf(root)) { level -> level.flatMap { it.children }.ifEmpty { null } }.flatten()
        }.flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /** The lock screen's button asks BiometricHelper, whose prompt the shadow answers. */
    protected fun unlock() {
        click(str(R.string.unlock_button))
        // Answers the prompt that the click opened; called without a click, there is no session to
        // answer.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        idle()
    }

    /** From CREATE_WALLET: a new wallet with one new account, ending on the dashboard. */
    protected fun createWallet(name: String, accountLabel: String, network: Int = R.string.network_testnet) {
        type(str(R.string.wallet_name_label), name)
        // The network button is found by its string resource, so mainnet flows pass
        // R.string.network_mainnet.
        click(str(network))
        click(str(R.string.continue_button))
        click(str(R.string.create_account_button))
        type(str(R.string.account_name_label), accountLabel)
        click(str(R.string.finish_button))
    }
}
