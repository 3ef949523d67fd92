package swiss.qpq.gajumobile

import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ProcessLifecycleOwner
import swiss.qpq.gajumobile.data.AppStateManager
import swiss.qpq.gajumobile.data.WalletRepository
import swiss.qpq.gajumobile.security.AppLifecycleObserver
import swiss.qpq.gajumobile.security.BiometricHelper
import swiss.qpq.gajumobile.security.SecurityManager
import swiss.qpq.gajumobile.ui.screens.LockScreen
import swiss.qpq.gajumobile.ui.theme.MyApplicationTheme

class MainActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before super.onCreate, as the splash screen library requires.
        installSplashScreen()

        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        window.isNavigationBarContrastEnforced = false
        // FLAG_SECURE blocks screenshots and screen recording and blanks the window in the
        // recent-apps preview.
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE)

        // Observes the whole process rather than this activity, so it reacts when the app as a
        // whole goes to the foreground or background.
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleObserver(this))

        setContent {
            val context = LocalContext.current
            val isLocked by SecurityManager.isLocked().collectAsState()
            // Holds the last biometric failure for the lock screen; cleared on success so a later
            // lock starts without a stale message.
            val authError = remember { mutableStateOf<String?>(null) }

            // Kept across recompositions
            val repo = remember { WalletRepository(context) }
            val stateManager = remember { AppStateManager(context) }

            MyApplicationTheme {
                if (isLocked) {
                    LockScreen(authError.value) {
                        BiometricHelper.showBiometricPrompt(
                            activity = this,
                            onSuccess = {
                                authError.value = null
                                SecurityManager.unlock()
                            },
                            onError = { error ->
                                authError.value = error
                            }
                        )
                    }
                } else {
                    GajuRouter(
                        activity = this,
                        repository = repo,
                        appState = stateManager,
                        onTimeout = { msg -> Toast.makeText(this, msg, Toast.LENGTH_LONG).show() }
                    )
                }
            }
        }
    }
}
