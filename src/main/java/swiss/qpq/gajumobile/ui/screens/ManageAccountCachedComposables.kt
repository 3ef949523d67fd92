/*
 * Holds the account screen's button labels and copy-ID icon as lambdas created once on a singleton
 * object, so each use hands Compose the same lambda instance across recompositions. Strings,
 * drawables and theme colors are looked up only when a lambda runs, so locale or theme changes
 * still show.
 */
package swiss.qpq.gajumobile.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import swiss.qpq.gajumobile.R

/**
 * Cached composable lambdas.
 * These lambdas use stable resources and don't depend on state, so they're cached at object level.
 */
internal object ManageAccountCachedComposables {
    /**
     * The RowScope receiver matches the content slot of Material3 buttons such as TextButton.
     */
    val cancelButton: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit = @Composable {
        Text(stringResource(R.string.cancel))
    }

    val saveButton: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit = @Composable {
        Text(stringResource(R.string.save_button_caps))
    }

    /**
     * Having no RowScope receiver, this fits plain () -> Unit slots such as an IconButton's
     * content.
     */
    val copyIdIcon: @Composable () -> Unit = @Composable {
        Icon(
            painterResource(R.drawable.ic_content_copy),
            contentDescription = stringResource(R.string.copy_id_content_desc),
            modifier = Modifier.size(16.dp),
            tint = MaterialTheme.colorScheme.primary
        )
    }
}
