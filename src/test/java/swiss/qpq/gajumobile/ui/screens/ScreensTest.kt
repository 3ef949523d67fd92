/*
 * Renders single screens in a Robolectric activity under the app theme and checks them through
 * their texts and content descriptions. The receive screen must build a grids URL that Grids.parse
 * reads back, and must reject an amount finer than the unit allows. The dashboard must cope with a
 * wallet index past the end and pass wallet and account ids to its callbacks. The sign request
 * screen must retitle itself when the request type changes. All tests share one account whose
 * envelope holds only empty arrays.
 */
package swiss.qpq.gajumobile.ui.screens

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.math.BigInteger
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import swiss.qpq.gajumaru.core.formatting.GajuFormat
import swiss.qpq.gajumaru.core.tools.Grids
import swiss.qpq.gajumobile.data.models.Account
import swiss.qpq.gajumobile.data.models.CachedBalance
import swiss.qpq.gajumobile.data.models.GridsSignRequest
import swiss.qpq.gajumobile.data.models.GridsSignType
import swiss.qpq.gajumobile.data.models.Wallet
import swiss.qpq.gajumobile.security.EncryptedEnvelope
import swiss.qpq.gajumobile.ui.theme.MyApplicationTheme

@RunWith(AndroidJUnit4::class)
class ScreensTest {
    // The manifest declares no bare ComponentActivity for createComposeRule, so show() starts one.
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Every test calls show once, and the content is wrapped in MyApplicationTheme so the screen
     * renders under the app's theme.
     */
    private fun show(content: @Composable () -> Unit) =
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent { MyApplicationTheme(content) }

    private val none = ByteArray(0)
    /**
     * The public key is the bytes 0 to 31. The cached balance is 1500000000000000000 base units on
     * groot.testnet, which is 1.5 at the 18 decimal places that the receive test shows.
     */
    private val account = Account("acc-1", "Daily", ByteArray(32) { it.toByte() }, EncryptedEnvelope(none, none, none, none),
        CachedBalance("1500000000000000000", "groot.testnet", 0L))

    @Test
    fun receiveUrlParsesBackAndABadAmountShowsTheError() {
        show { QRReceiveScreen(account, "groot.testnet", GajuFormat.Type.US, GajuFormat.Unit.GAJU) {} }
        rule.onNodeWithText("Requested amount").performTextInput("2.5")
        rule.onNodeWithText("Payload (optional)").performTextInput("lunch money")
        rule.onNodeWithText("GENERATE").performScrollTo().performClick()

        val url = rule.onNodeWithText("grids://", substring = true).fetchSemanticsNode().config[SemanticsProperties.Text][0].text
        val parsed = Grids.parse(url)
        assertEquals("groot.testnet" to account.gajuId, parsed.location to parsed.recipient)
        // 2.5 in the GAJU unit must come back as 2.5 × 10^18 base units, so the unit has 18
        // decimal places.
        assertEquals(BigInteger("2500000000000000000"), parsed.amount)
        assertEquals("lunch money", String(parsed.payload))
        rule.onNodeWithContentDescription("QR code").assertExists()

        // With 18 decimal places, a nineteenth fraction digit cannot be represented, so GENERATE
        // must show the error and the earlier URL must vanish.
        rule.onNodeWithText("2.5").performTextReplacement("0.0000000000000000001")   // 19 fraction digits
        rule.onNodeWithText("GENERATE").performScrollTo().performClick()
        rule.onNodeWithText("Error: Precision overflow").assertExists()
        rule.onNodeWithText("grids://", substring = true).assertDoesNotExist()
    }

    @Test
    fun dashboardShowsTheActiveBalanceAndReportsItsIds() {
        val calls = mutableListOf<String>()
        val wallets = listOf(Wallet("w-1", "Main", accounts = listOf(account)))
        show {
            // Only the callbacks that append to calls are observed; the rest are empty lambdas.
            DashboardScreen(wallets, 3, { calls += "wallet $it" }, 0, { calls += "account $it" }, GajuFormat.Type.US, GajuFormat.Unit.GAJU,
                {}, {}, {}, { w, a -> calls += "manage $w $a" }, { w, a -> calls += "refresh $w $a" }, {})
        }
        rule.onNodeWithText(account.formattedBalance(GajuFormat.Type.US, GajuFormat.Unit.GAJU)).assertExists()
        rule.onNodeWithContentDescription("Refresh balance").performClick()
        rule.onNodeWithContentDescription("Account settings").performClick()
        // With one wallet, index 3 makes the screen report wallet 0 through the wallet callback
        // before any click. The two clicks then report the wallet and account ids in click order,
        // refresh first.
        assertEquals(listOf("wallet 0", "refresh w-1 acc-1", "manage w-1 acc-1"), calls)   // index 3 is past the end
    }

    @Test
    fun signRequestTitleFollowsTheType() {
        // type is Compose state, so each assignment recomposes the screen with a new request
        // before the next title is checked.
        var type by mutableStateOf(GridsSignType.MESSAGE)
        show { SignRequestScreen(GridsSignRequest(type, "hi", null, null, 1, null), "app", "Daily", account.gajuId, {}, {}) }
        listOf(GridsSignType.MESSAGE to "Message signature request", GridsSignType.BINARY to "Binary signature request",
            GridsSignType.TX to "Transaction signature request", GridsSignType.UNKNOWN to "Signature request").forEach { (t, title) ->
            type = t
            // UNKNOWN must fall back to the plain title rather than keep the previous one.
            rule.onNodeWithText(title).assertExists()
        }
    }
}
