/*
 * Keeps the manage-wallets screen's button labels and icons as lambdas created once on a singleton
 * object, so passing them into buttons gives Compose a stable instance across recompositions. Most
 * take a RowScope receiver to fit button content slots, while the delete icon takes none.
 * Resources and theme colors are resolved only when a lambda is invoked.
 */
package swiss.qpq.gajumobile.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import swiss.qpq.gajumobile.R

/**
 * Cached composable lambdas.
 * These lambdas use stable resources and don't depend on state, so they're cached at object level.
 */
internal object ManageWalletsCachedComposables {
    val closeButton: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit = @Composable {
        Text(stringResource(R.string.close_button_caps))
    }

    val cancelButton: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit = @Composable {
        Text(stringResource(R.string.cancel))
    }

    val saveButton: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit = @Composable {
        Text(stringResource(R.string.save_button_caps))
    }

    /**
     * This shows the same cancel string as cancelButton.
     */
    val cancelEditButton: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit = @Composable {
        Text(stringResource(R.string.cancel))
    }

    val addButton: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit = @Composable {
        Text(stringResource(R.string.add_button_caps))
    }

    val doneButton: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit = @Composable {
        Text(stringResource(R.string.done_button))
    }

    /**
     * Having no RowScope receiver, this fits plain () -> Unit slots such as an IconButton's
     * content. The tint comes from the theme's error color at the time it is drawn.
     */
    val deleteWalletIcon: @Composable () -> Unit = @Composable {
        Icon(
            painterResource(R.drawable.ic_delete),
            contentDescription = stringResource(R.string.delete_wallet_content_desc),
            modifier = Modifier.size(20.dp),
            tint = MaterialTheme.colorScheme.error
        )
    }

    /**
     * The icon and text sit side by side in the button's row. The icon's null content description
     * leaves the text label as the only thing accessibility services announce for it.
     */
    val checkStatusButton: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit = @Composable {
        Icon(
            painterResource(R.drawable.ic_check_circle),
            contentDescription = null,
            modifier = Modifier.size(14.dp)
        )
        Spacer(modifier = Modifier.width(6.dp))
        Text(stringResource(R.string.check_status_button_caps), fontSize = 10.sp, fontWeight = FontWeight.Bold)
    }

    /**
     * This uses the same icon, spacer and text layout as checkStatusButton, but with a 4 dp gap
     * and 11 sp text instead of 6 dp and 10 sp.
     */
    val addEndpointButton: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit = @Composable {
        Icon(painterResource(R.drawable.ic_add), contentDescription = null, modifier = Modifier.size(14.dp))
        Spacer(modifier = Modifier.width(4.dp))
        Text(stringResource(R.string.add_endpoint_button_caps), fontSize = 11.sp)
    }

}
