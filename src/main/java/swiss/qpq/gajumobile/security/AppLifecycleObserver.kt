package swiss.qpq.gajumobile.security

import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Tells SecurityManager when the whole app goes to the background and comes back, so it can lock
 * after a long absence.
 */
class AppLifecycleObserver(activity: Activity) : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) {
        SecurityManager.onAppForegrounded()
    }

    override fun onStop(owner: LifecycleOwner) {
        SecurityManager.onAppBackgrounded()
    }
}
