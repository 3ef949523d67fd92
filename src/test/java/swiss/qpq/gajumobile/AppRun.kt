/*
 * Prints the real app's screens as a console walk-through and asserts nothing. Without the
 * standins property it prints the lock screen, unlocks and prints the result. With that property
 * it funds a wallet on a local node, has GridsRequesterStandIn serve a message-signing request for
 * that wallet's account, and prints the dashboard, the sign screen and the outcome. Storing the
 * requester in the inherited field lets NetworkUiTest stop it afterwards.
 */
package swiss.qpq.gajumobile

import androidx.test.ext.junit.runners.AndroidJUnit4
import java.math.BigInteger
import org.junit.Test
import org.junit.runner.RunWith
import swiss.qpq.gajumobile.testing.GridsRequesterStandIn

/**
 * The README's start command runs the app here as users run it on this host:
 *   mvn -B test -Dtest=AppRun -Dsurefire.failIfNoSpecifiedTests=false [-Dstandins=true]
 * Its name matches none of Surefire's test patterns, so the plain test run leaves it out. With
 * -Dstandins=true it also starts the node and GRIDS requester stand-ins on 127.0.0.1 and goes
 * through them with the app's own screens.
 */
@RunWith(AndroidJUnit4::class)
class AppRun : NetworkUiTest() {
    /**
     * Prints a heading line, then every text on screen in order, one per line.
     */
    private fun show(step: String) {
        println("== $step")
        screenTexts().forEach { println("   $it") }
    }

    @Test
    fun run() {
        show("Lock screen")
        // getProperty returns null when the property is unset, and Kotlin's toBoolean gives false
        // for null, so only an explicit true goes on.
        if (!System.getProperty("standins").toBoolean()) {
            unlock()
            show("Unlocked")
            return
        }
        val node = walletOnNode(BigInteger("5000000000000000000"))
        val grids = GridsRequesterStandIn.start().also { requester = it }
        val request = grids.serve("hello", "message", "Hello from the requester", wallet("Main").accounts[0].gajuId, TESTNET)
        println("== Stand-ins: node ${url(node)}, GRIDS requester serving $request")
        // The balance is fetched only on refresh, so the dashboard shows the node's funds after
        // this.
        refresh()
        await { shows(str(R.string.last_balance_check_label)) }
        show("Dashboard, balance from the node")
        click(str(R.string.grids_action))
        enterGridsUrl(request)
        await { shows(str(R.string.msg_sig_req)) }
        show("Sign request")
        click(str(R.string.sign_button_caps))
        await { lastToast() != null }
        // The toast and the requester's verdict for the request named "hello" are printed, not
        // checked.
        println("== Toast: ${lastToast()}; the requester's verdict: ${grids.verdict("hello")}")
    }
}
