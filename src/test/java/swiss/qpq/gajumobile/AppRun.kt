package swiss.qpq.gajumobile

import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The README's start command runs the app here as users run it on this host:
 *   mvn -B test -Dtest=AppRun -Dsurefire.failIfNoSpecifiedTests=false
 * Its name matches none of Surefire's test patterns, so the plain test run leaves it out.
 */
@RunWith(AndroidJUnit4::class)
class AppRun : AppUiTest() {
    private fun show(step: String) {
        println("== $step")
        screenTexts().forEach { println("   $it") }
    }

    @Test
    fun run() {
        show("Lock screen")
        unlock()
        show("Unlocked")
    }
}
