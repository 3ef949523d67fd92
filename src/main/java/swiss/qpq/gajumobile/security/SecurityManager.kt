/*
 * Holds one app-wide lock flag, which starts locked and is exposed read-only as a StateFlow.
 * Coming back to the foreground after more than two minutes in the background relocks it.
 */
package swiss.qpq.gajumobile.security

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object SecurityManager {
    private const val LOCK_TIMEOUT_MS = 2 * 60 * 1000L // 2 minutes

    private val _isLocked = MutableStateFlow(true)
    val isLocked: StateFlow<Boolean> = _isLocked.asStateFlow()

    private var lastBackgroundTime: Long = 0

    fun lock() {
        _isLocked.value = true
    }

    fun unlock() {
        _isLocked.value = false
    }

    fun onAppBackgrounded() {
        lastBackgroundTime = System.currentTimeMillis()
    }

    fun onAppForegrounded() {
        // Zero means no background time was recorded, so a foreground call with no earlier
        // background call never locks.
        if (lastBackgroundTime != 0L) {
            val elapsed = System.currentTimeMillis() - lastBackgroundTime
            if (elapsed > LOCK_TIMEOUT_MS) {
                lock()
            }
        }
        lastBackgroundTime = 0
    }
}
