/*
 * Stores the unlock button's label as one composable lambda that LockScreen passes to its Button,
 * so every use shares a single instance created when the object is first accessed.
 */
package swiss.qpq.gajumobile.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import swiss.qpq.gajumobile.R

internal object LockScreenCachedComposables {
    /**
     * The RowScope receiver lets this fill a button's content slot directly.
     */
    internal val unlockButtonText: @Composable RowScope.() -> Unit = {
            Text(stringResource(R.string.unlock_button))
    }
}
