/*
 * Keeps the dashboard's fixed icons and labels as lambdas held in vals of one singleton object, so
 * each lambda is created once and callers pass the same reference on every recomposition. None of
 * them takes parameters: text and content descriptions come from string resources and colors from
 * MaterialTheme, both read when the lambda runs inside a composition. Lambdas with a RowScope
 * receiver can only be passed to slots that invoke them within a row, such as button content.
 */
package swiss.qpq.gajumobile.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import swiss.qpq.gajumobile.R

internal object DashboardCachedComposables {
    /**
     * Button label drawn in the theme's error color instead of the default content color.
     */
    internal val wipeBrokenWalletsButtonText: @Composable RowScope.() -> Unit = {
            Text(
                    stringResource(R.string.wipe_broken_wallets_button),
                    color = MaterialTheme.colorScheme.error
            )
    }

    // Slot content that renders nothing.
    internal val emptyContent: @Composable () -> Unit = {
    }

    internal val addAccountIcon: @Composable () -> Unit = {
            Icon(
                painterResource(R.drawable.ic_add),
                stringResource(R.string.add_account_content_desc),
                modifier = Modifier.size(20.dp),
                tint = MaterialTheme.colorScheme.primary
            )
    }

    /**
     * Same icon, size and tint as AccountNamingCachedComposables.copyIdIcon, so a change to one is
     * not carried over to the other.
     */
    internal val copyIdIcon: @Composable () -> Unit = {
            Icon(
                painterResource(R.drawable.ic_content_copy),
                stringResource(R.string.copy_id_content_desc),
                modifier = Modifier.size(16.dp),
                tint = MaterialTheme.colorScheme.primary
            )
    }

    /**
     * Bold labelMedium text in the primary color; the explicit color and weight override the ones
     * the style carries.
     */
    internal val viewAccountInExplorerText: @Composable RowScope.() -> Unit = {
            Text(
                    stringResource(R.string.view_account_in_explorer),
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.labelMedium
            )
    }

    internal val refreshBalanceIcon: @Composable () -> Unit = {
            Icon(
                painterResource(R.drawable.ic_refresh),
                stringResource(R.string.refresh_balance_content_desc),
                modifier = Modifier.size(20.dp),
                tint = MaterialTheme.colorScheme.onSurfaceVariant
            )
    }

    /**
     * The largest icon here at 24 dp, against 20 dp for add and refresh and 16 dp for copy.
     */
    internal val accountSettingsIcon: @Composable () -> Unit = {
            Icon(
                painterResource(R.drawable.settings),
                stringResource(R.string.account_settings_content_desc),
                modifier = Modifier.size(24.dp),
                tint = MaterialTheme.colorScheme.onSurfaceVariant
            )
    }
}
