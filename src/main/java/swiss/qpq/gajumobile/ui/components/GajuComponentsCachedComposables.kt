/*
 * Keeps menu labels and icons as composable lambdas in object fields. Each lambda is created once,
 * and the same instance can be passed as slot content on every recomposition. Text lambdas look up
 * string resources and icon lambdas look up drawables when they run, so they must be invoked
 * inside a composition.
 */
package swiss.qpq.gajumobile.ui.components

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

object GajuComponentsCachedComposables {

  internal val manageWalletsMenuText: @Composable () -> Unit = {
      Text(
          text = stringResource(R.string.menu_manage_wallets)
      )
  }

  internal val settingsMenuText: @Composable () -> Unit = {
      Text(
          text = stringResource(R.string.menu_settings)
      )
  }

  internal val environmentInfoMenuText: @Composable () -> Unit = {
      Text(
          text = stringResource(R.string.menu_environment_info)
      )
  }

  /**
   * A null contentDescription makes screen readers skip these 18 dp icons and leaves the paired
   * text to describe the entry.
   */
  internal val manageWalletsMenuIcon: @Composable () -> Unit = {
      Icon(
          painter = painterResource(R.drawable.ic_account_box),
          contentDescription = null,
          modifier = Modifier.size(18.dp))
  }

  internal val settingsMenuIcon: @Composable () -> Unit = {
      Icon(
          painter = painterResource(R.drawable.settings),
          contentDescription = null,
          modifier = Modifier.size(18.dp))
  }

  internal val environmentInfoMenuIcon: @Composable () -> Unit = {
      Icon(
          painter = painterResource(R.drawable.ic_lock),
          contentDescription = null,
          modifier = Modifier.size(18.dp))
  }

  /**
   * Unlike the other icons, this one has a spoken description and is tinted with the theme's
   * onBackground color, so it follows theme changes.
   */
  internal val overflowMenuIcon: @Composable () -> Unit = {
    Icon(
      painter = painterResource(R.drawable.ic_more_vert),
      contentDescription = "Menu",
      tint = MaterialTheme.colorScheme.onBackground
    )
  }
}
