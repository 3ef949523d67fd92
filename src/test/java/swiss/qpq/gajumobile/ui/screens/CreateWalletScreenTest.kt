/*
 * Drives CreateWalletScreen in a Robolectric activity. Continue must stay disabled until the name
 * field holds non-blank text. A click must then hand the callback the name exactly as typed,
 * together with the id of the chosen network.
 */
package swiss.qpq.gajumobile.ui.screens

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import swiss.qpq.gajumobile.ui.theme.MyApplicationTheme

@RunWith(AndroidJUnit4::class)
class CreateWalletScreenTest {
    // The manifest declares no bare ComponentActivity for createComposeRule, so the test starts one.
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun continueWaitsForANameThenHandsBackNameAndNetwork() {
        var created: Pair<String, String>? = null
        // The callback only records its two arguments, so the assertion sees the pair from the
        // click.
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent { MyApplicationTheme { CreateWalletScreen(onWalletCreated = { name, id -> created = name to id }) } }

        rule.onNodeWithText("Continue").assertIsNotEnabled()
        rule.onNodeWithText("Wallet name").performTextInput("  ")
        rule.onNodeWithText("Continue").assertIsNotEnabled()   // blank is no name
        rule.onNodeWithText("Wallet name").performTextInput("Savings")
        rule.onNodeWithText("Testnet").performClick()
        rule.onNodeWithText("Continue").assertIsEnabled().performClick()

        // The name is not trimmed: the two spaces typed first stay in front of Savings. Choosing
        // Testnet yields the network id groot.testnet.
        assertEquals("  Savings" to "groot.testnet", created)
    }
}
