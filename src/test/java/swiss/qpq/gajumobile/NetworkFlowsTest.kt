package swiss.qpq.gajumobile

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.text.InputType
import android.view.WindowManagerGlobal
import android.view.inputmethod.EditorInfo
import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.zxing.client.android.Intents
import java.math.BigInteger
import java.net.InetAddress
import java.net.ServerSocket
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import swiss.qpq.gajumaru.core.data.Id
import swiss.qpq.gajumaru.core.data.SpendTx
import swiss.qpq.gajumaru.core.encoding.ApiEncoder
import swiss.qpq.gajumobile.data.WalletRepository
import swiss.qpq.gajumobile.data.models.Endpoint
import swiss.qpq.gajumobile.data.models.Wallet
import swiss.qpq.gajumobile.testing.GridsRequesterStandIn
import swiss.qpq.gajumobile.testing.NodeStandIn
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.Dispatchers

/**
 * The network ids that the nodes report and that wallets are created on.
 */
const val TESTNET = "groot.testnet"
const val MAINNET = "groot.mainnet"
/**
 * A recipient id encoded from a constant 32-byte key. No wallet in the app holds it, so a request
 * addressed to it matches no account.
 */
val BOB: String = ApiEncoder.encode(ApiEncoder.Type.ACCOUNT_PUBKEY, ByteArray(32) { 7 })

/** Drives the app, as a user does, against the node and GRIDS requester stand-ins on 127.0.0.1. */
abstract class NetworkUiTest(effectContext: CoroutineContext = Dispatchers.Main) : AppUiTest(effectContext) {
    // Every node a test starts, so stopStandIns can stop them all even when the test fails.
    private val nodes = mutableListOf<NodeStandIn>()
    // Assigned by the tests that start a requester; null means there is none to stop.
    protected var requester: GridsRequesterStandIn? = null

    @After
    fun stopStandIns() {
        nodes.forEach { it.stop() }
        requester?.stop()
    }

    // funded maps account ids to starting balances in pucks.
    protected fun node(network: String, funded: Map<String, BigInteger> = emptyMap()) = NodeStandIn.start(network, funded).also { nodes += it }

    protected fun stop(node: NodeStandIn) {
        // Removed from the list first, so the After step does not stop it a second time.
        nodes -= node
        node.stop()
    }

    /** The app's network calls run on Dispatchers.IO; their results land on the main looper. */
    protected fun await(condition: () -> Boolean) =
        ui.waitUntil(15_000) { shadowOf(Looper.getMainLooper()).idle(); condition() }

    // Reads the first stored wallet with that name; first throws when none has it.
    protected fun wallet(name: String): Wallet = WalletRepository(context).let { repo ->
        repo.listWallets().mapNotNull { repo.loadWallet(it) }.first { it.name == name }
    }

    // The endpoint as the app lists it, over plain http; used to find the endpoint's row and to
    // match expected text.
    protected fun url(node: NodeStandIn) = "http://127.0.0.1:${node.port()}"

    protected fun openManageWallets() {
        ui.onNodeWithContentDescription("Menu").performClick()
        idle()
        click(str(R.string.menu_manage_wallets))
    }

    /** On Manage wallets: the add-endpoint dialog of the wallet's card, host 127.0.0.1, TLS off unless [tls]. */
    protected fun addEndpoint(walletName: String, port: Int, tls: Boolean = false) {
        // Matches the button inside the card that also shows the wallet's name, so the right card
        // is used when several wallets are listed.
        ui.onNode(hasText(str(R.string.add_endpoint_button_caps)) and hasParent(hasAnyChild(hasText(walletName))))
            .performScrollTo().performClick()
        idle()
        type(str(R.string.host_label), "127.0.0.1")
        // The focused host field asks for the text keyboard, so host names can be typed.
        val editor = EditorInfo().also { info -> WindowManagerGlobal.getInstance().windowViews.firstNotNullOf { it.findFocus() }.onCreateInputConnection(info) }
        // The mask keeps only the class bits, so flags such as no-suggestions do not affect the
        // check.
        assertEquals(InputType.TYPE_CLASS_TEXT, editor.inputType and InputType.TYPE_MASK_CLASS)
        // The port field holds a value already, so its text is replaced rather than appended to.
        ui.onNode(hasText(str(R.string.port_label)) and hasSetTextAction()).performTextReplacement("$port")
        // TLS is the dialog's only toggle, and one click turns it on.
        if (tls) ui.onNode(isToggleable()).performClick()
        click(str(R.string.add_button_caps))
    }

    protected fun checkStatus(node: NodeStandIn) {
        click(url(node))
        click(str(R.string.check_status_button_caps))
    }

    /** A new testnet wallet whose only endpoint is a node funding its account; ends on the dashboard. */
    protected fun walletOnNode(funds: BigInteger? = null): NodeStandIn {
        unlock()
        createWallet("Main", "Alice")
        // The new account's id is funded only when funds are given; otherwise the node starts with
        // no funded account.
        val node = node(TESTNET, funds?.let { mapOf(wallet("Main").accounts[0].gajuId to it) } ?: emptyMap())
        openManageWallets()
        addEndpoint("Main", node.port())
        // The app checks the node before saving it and reports the result in a toast, so waiting
        // for this toast ensures the endpoint is stored.
        await { lastToast() == str(R.string.msg_endpoint_verified) }
        // The defaults come first; the last remaining endpoint has no remove icon.
        repeat(Wallet.DEFAULT_TESTNET.size) {
            // Always index 0, because each removal shifts the rest up; after the defaults are gone
            // only the node's endpoint is left.
            ui.onAllNodesWithContentDescription(str(R.string.remove_endpoint_content_desc))[0].performClick()
            idle()
        }
        // The only stored endpoint is the node's, with TLS off.
        assertEquals(listOf(Endpoint("127.0.0.1", node.port(), false)), wallet("Main").endpoints)
        click(str(R.string.back_button))
        return node
    }

    protected fun refresh() {
        ui.onNodeWithContentDescription(str(R.string.refresh_balance_content_desc)).performClick()
        idle()
    }

    /** From the GRIDS scanner: the URL typed into manual entry. */
    protected fun enterGridsUrl(url: String) {
        click(str(R.string.manual_entry_button))
        type("GRIDS URL", url)
        click("CONFIRM")
    }
}

@RunWith(AndroidJUnit4::class)
class NetworkFlowsTest : NetworkUiTest() {
    /**
     * A send goes through review, and the confirm-details checkbox has to be ticked before SEND.
     */
    private fun send(to: String, amount: String) {
        click(str(R.string.send_action))
        click(str(R.string.manual_entry_button))
        ui.onNode(hasText(str(R.string.recipient_account_placeholder)) and hasSetTextAction()).performTextInput(to)
        ui.onNode(hasText(str(R.string.amount_placeholder)) and hasSetTextAction()).performTextInput(amount)
        click(str(R.string.review_button_caps))
        click(str(R.string.confirm_details_checkbox))
        click(str(R.string.send_button_caps))
    }

    @Test
    fun anEndpointIsSavedOnlyForTheWalletOnItsNodesNetwork() {
        val node = walletOnNode()
        // A second node that reports mainnet, used to test endpoints whose network differs from
        // the wallet's.
        val mainnet = node(MAINNET)
        openManageWallets()
        assertTrue(shows(url(node)))
        addEndpoint("Main", mainnet.port())
        // Adding a mainnet node to the testnet wallet is refused with an error that names both
        // networks, and the endpoint list stays as it was.
        await { shows(str(R.string.error_with_value, str(R.string.err_critical_mismatch_create, MAINNET, TESTNET))) }
        click(str(R.string.close_button_caps))
        assertEquals(listOf(Endpoint("127.0.0.1", node.port())), wallet("Main").endpoints)
        // With TLS on, the node's plain HTTP is refused rather than used instead.
        addEndpoint("Main", node(TESTNET).port(), tls = true)
        // The plain-HTTP node fails under TLS, so nothing is added.
        await { shows("It has not been added.") }
        click(str(R.string.close_button_caps))
        assertEquals(listOf(Endpoint("127.0.0.1", node.port())), wallet("Main").endpoints)

        // Once a mainnet wallet exists, adding the mainnet node to Main puts it on "Savings"
        // instead and reports this in a toast, while Main keeps its one testnet endpoint.
        click(str(R.string.add_new_wallet_action))
        createWallet("Savings", "Bob", R.string.network_mainnet)
        openManageWallets()
        addEndpoint("Main", mainnet.port())
        await { lastToast() == str(R.string.err_network_mismatch_added, MAINNET, "Savings") }
        ui.onNode(hasText(url(mainnet)) and hasParent(hasAnyChild(hasText("Savings")))).assertExists()
        assertEquals(listOf(Endpoint("127.0.0.1", node.port())), wallet("Main").endpoints)
    }

    @Test
    fun statusShowsTheNodesFieldsAndAMismatchIsFlaggedThenMoved() {
        val node = walletOnNode()
        openManageWallets()
        checkStatus(node)
        await { shows(str(R.string.node_status_title)) }
        // The status dialog shows each field name and each value as separate texts, with the
        // values the local node reports.
        assertTrue(screenTexts().containsAll(listOf("network_id: ", TESTNET, "node_version: ", "stand-in", "top_block_height: ", "1")))
        click(str(R.string.close_button_caps))

        // The node behind the wallet's endpoint now serves mainnet.
        val mainnet = node(MAINNET)
        // Written straight to storage, which skips the add-endpoint check, so Main now points at a
        // mainnet node.
        WalletRepository(context).saveWallet(wallet("Main").copy(endpoints = listOf(Endpoint("127.0.0.1", mainnet.port()))))
        // Leaving and reopening the screen makes it load the stored wallet again.
        click(str(R.string.back_button))
        openManageWallets()
        checkStatus(mainnet)
        // With no mainnet wallet yet, the mismatch is only reported and the endpoint stays on
        // Main.
        await { shows(str(R.string.err_critical_mismatch_fix, MAINNET, TESTNET)) }
        click(str(R.string.close_button_caps))
        assertEquals(1, wallet("Main").endpoints.size)

        click(str(R.string.add_new_wallet_action))
        createWallet("Savings", "Bob", R.string.network_mainnet)
        openManageWallets()
        checkStatus(mainnet)
        // Once a mainnet wallet exists, the status check moves the endpoint there: Main is left
        // with none, and it is appended to the end of Savings' list.
        await { lastToast() == str(R.string.err_network_mismatch_moved, MAINNET, "Savings") }
        assertEquals(emptyList<Endpoint>(), wallet("Main").endpoints)
        assertEquals(Endpoint("127.0.0.1", mainnet.port()), wallet("Savings").endpoints.last())
    }

    @Test
    fun refreshShowsTheFundedBalanceAndAnUnreachableNodeFails() {
        val node = walletOnNode(BigInteger("1234500000000000000000"))
        refresh()
        // 1234500000000000000000 pucks show as 木1,234.5, with a grouping comma and the trailing
        // zeros dropped.
        await { shows("木1,234.5") }
        stop(node)
        // With the node stopped the request fails, and the refresh reports that in a toast.
        refresh()
        await { lastToast() == str(R.string.err_refresh_failed) }
    }

    @Test
    fun sendMovesTheBalancesOnTheNodeAndAnOverdraftShowsTheNodesReason() {
        val node = walletOnNode(BigInteger("1234500000000000000000"))
        val me = wallet("Main").accounts[0].gajuId
        send(BOB, "1.5")
        await { shows(str(R.string.transaction_success_title)) }
        // 1234.5 − 1.5 leaves 1233 on the node (1233000000000000000000 pucks), so the sender loses
        // exactly the amount sent.
        assertEquals(BigInteger("1233000000000000000000"), node.balance(me))
        assertEquals(BigInteger("1500000000000000000"), node.balance(BOB))
        click(str(R.string.view_transaction_on_chain))
        // The hash shows in the explorer link the success screen opens.
        scenario.onActivity {
            // The hash is the last path segment of the explorer link; decoding it checks its type
            // prefix.
            val hash = shadowOf(it).nextStartedActivity.data!!.lastPathSegment!!
            assertEquals(ApiEncoder.Type.TX_HASH, ApiEncoder.decode(hash).type())
        }
        click(str(R.string.exit_button_caps))
        refresh()
        // After returning, a refresh shows the lower balance with no decimals.
        await { shows("木1,233") }

        // 2000 exceeds the remaining 1233, so the node rejects the spend.
        send(BOB, "2000")
        // err_send_failed formatted with an empty reason gives the fixed prefix, which the node's
        // reason follows.
        await { lastToast()?.startsWith(str(R.string.err_send_failed, "")) == true }
        assertTrue(lastToast()!!.contains("insufficient balance"))
        // BOB still holds only the first 1.5.
        assertEquals(BigInteger("1500000000000000000"), node.balance(BOB))
    }

    @Test
    fun aScannedGridsUrlOpensTheSendFormFilledIn() {
        unlock()
        createWallet("Main", "Alice")
        click(str(R.string.send_action))
        click(str(R.string.tap_to_scan))
        scenario.onActivity {
            // Tap to scan starts the scanner activity for a result, which the shadow records
            // instead of running.
            val scan = shadowOf(it).nextStartedActivityForResult
            val result = Intent().putExtra(Intents.Scan.RESULT, "grids://$TESTNET/1/s/$BOB?a=1500000000000000000&p=lunch")
            // Hands back the scanned text as if the scanner had returned it successfully.
            shadowOf(it).receiveResult(scan.intent, Activity.RESULT_OK, result)
        }
        idle()
        // The URL's 1500000000000000000 pucks appear on the form as 木1.5.
        assertTrue(shows(str(R.string.send_title)) && shows(BOB) && shows("木1.5") && shows("lunch"))
    }

    @Test
    fun gridsRequestsAreFetchedSignedAndAcceptedByTheRequester() {
        unlock()
        createWallet("Main", "Alice")
        val me = wallet("Main").accounts[0]
        val grids = GridsRequesterStandIn.start().also { requester = it }
        // A serialized spend from the account's public key to the key behind BOB, which becomes
        // the payload of the tx request.
        val tx = SpendTx(Id(Id.Tag.ACCOUNT, me.publicKey), Id(Id.Tag.ACCOUNT, ByteArray(32) { 7 }), BigInteger.TEN,
            BigInteger("1000000000"), BigInteger("20000"), 500, 1, ByteArray(0)).serialize()
        // Each request kind has its own sign-screen title; the loop runs the same fetch, sign and
        // verdict check for message, binary and transaction.
        for ((type, payload, title) in listOf(
            Triple("message", "Log in to example", R.string.msg_sig_req),
            Triple("binary", ApiEncoder.encode(ApiEncoder.Type.BYTEARRAY, byteArrayOf(1, 2, 3)), R.string.bin_sig_req),
            Triple("tx", ApiEncoder.encode(ApiEncoder.Type.TRANSACTION, tx), R.string.tx_sig_req),
        )) {
            click(str(R.string.grids_action))
            // serve registers the request under its name and returns its URL; that name is also
            // the key later passed to verdict.
            enterGridsUrl(grids.serve(type, type, payload, me.gajuId, TESTNET))
            await { shows(str(title)) }
            click(str(R.string.sign_button_caps))
            await { lastToast() == str(R.string.msg_sig_submitted) }
            // The requester checks the submitted signature and records "valid".
            assertEquals("valid", grids.verdict(type))
            // Cleared so that the next round waits for its own toast and not for this one.
            ShadowToast.reset()
        }

        click(str(R.string.grids_action))
        // A request addressed to BOB, which no wallet holds; the app submits nothing, so the
        // requester keeps no verdict.
        enterGridsUrl(grids.serve("stranger", "message", "hello", BOB, TESTNET))
        await { lastToast() == str(R.string.err_no_matching_account) }
        assertEquals(null, grids.verdict("stranger"))
    }
}

/**
 * Under the compose test's main-thread effects a fetch blocks until it ends, so the fetching screen
 * can only be cancelled with the test's own unconfined effects, where the fetch waits on an IO thread.
 */
@RunWith(AndroidJUnit4::class)
class FetchCancelTest : NetworkUiTest(EmptyCoroutineContext) {
    @Test
    fun cancellingTheFetchShowsNoError() {
        unlock()
        createWallet("Main", "Alice")
        click(str(R.string.grids_action))
        // A requester that never answers: cancelling on the fetching screen reports nothing.
        ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")).use {
            // Points the request at the silent socket's port, so the fetch stays on the fetching
            // screen.
            enterGridsUrl("grid://127.0.0.1:${it.localPort}/1/d/slow")
            assertTrue(shows(str(R.string.retrieving_request_title)))
            click(str(R.string.cancel))
        }
        // About one second in 50 ms steps gives the IO thread time to finish after the socket
        // closes. Idling each time runs whatever it posts, so a late error toast would show up.
        repeat(20) { Thread.sleep(50); idle() }
        // Cancelling left no toast, not even after the fetch ended.
        assertEquals(null, lastToast())
        assertTrue(shows(str(R.string.scan_qr_title)))
    }
}
