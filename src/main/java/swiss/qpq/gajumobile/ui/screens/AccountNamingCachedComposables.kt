/*
 * Keeps a composable icon in a val of a singleton object, so callers reuse one lambda instance
 * instead of building a new one on each recomposition.
 */
package swiss.qpq.gajumobile.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import swiss.qpq.gajumobile.R

internal object AccountNamingCachedComposables {
    /**
     * A 16 dp copy icon in the theme's primary color, with its content description read from
     * string resources.
     */
    internal val copyIdIcon: @Composable () -> Unit = {
            Icon(
                painterResource(R.drawable.ic_content_copy),
                stringResource(R.string.copy_id_content_desc),
                modifier = Modifier.size(16.dp),
                tint = MaterialTheme.colorScheme.primary
            )
    }
}
