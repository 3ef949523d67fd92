/*
 * Shows a scrollable, read-only screen of hardware keystore support, device identity, system build
 * and app version, ending in a button that calls onBack. The StrongBox check and the version
 * string are each computed once and kept with remember. Everything else is read again from Build
 * constants and string resources on each recomposition. Each section is a title plus a list of
 * label-value pairs handed to SecurityDataSection.
 */
package swiss.qpq.gajumobile.ui.screens

import android.content.pm.PackageManager
import android.os.Build
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.pm.PackageInfoCompat
import swiss.qpq.gajumobile.R
import swiss.qpq.gajumobile.ui.components.GajuButton
import swiss.qpq.gajumobile.ui.components.GajuHeader
import swiss.qpq.gajumobile.ui.components.SecurityDataSection

@Composable
fun EnvironmentInfoScreen(onBack: () -> Unit) {
    val context = LocalContext.current

    // The StrongBox feature constant exists only from API 28 (P), so older devices always get
    // false and show the hardware TEE label.
    val hasStrongBox = remember {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            context.packageManager.hasSystemFeature(PackageManager.FEATURE_STRONGBOX_KEYSTORE)
        } else false
    }

    // Produces "versionName (versionCode)", e.g. versionName 1.4 with long version code 15 gives
    // "1.4 (15)". PackageInfoCompat reads the code as a long on every API level. Any exception
    // from the package lookup yields the literal "Unknown".
    val appVersion = remember {
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            "${packageInfo.versionName} (${PackageInfoCompat.getLongVersionCode(packageInfo)})"
        } catch (_: Exception) {
            "Unknown"
        }
    }

    // Padding comes before safeDrawingPadding, so the fixed 24dp and the system-bar insets add
    // together. verticalScroll is applied last, so content scrolls inside both.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp)
            .safeDrawingPadding()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        GajuHeader()

        Text(
            text = stringResource(R.string.menu_environment_info),
            style = MaterialTheme.typography.headlineMedium,
            color = MaterialTheme.colorScheme.onBackground
        )

        Spacer(Modifier.height(24.dp))

        // --- SECTION: HARDWARE SECURITY ---
        val keystoreLabel = stringResource(R.string.keystore_label)
        // Selects the keystore row value: the StrongBox label when the feature is present,
        // otherwise the hardware TEE label.
        val strongboxValue = if (hasStrongBox) stringResource(R.string.strongbox_label)
                            else stringResource(R.string.hardware_tee_label)
        // Only the keystore row depends on the device. The authentication and encryption rows are
        // fixed resource strings, not queried at runtime.
        val securityItems = listOf(
            keystoreLabel to strongboxValue,
            stringResource(R.string.auth_enforcement_label) to stringResource(R.string.os_lock_required_label),
            stringResource(R.string.encryption_label) to stringResource(R.string.hw_generated_ivs_label)
        )
        SecurityDataSection(stringResource(R.string.security_hardware_title), securityItems)

        // --- SECTION: IDENTITY ---
        SecurityDataSection(
            stringResource(R.string.device_identity_title),
            listOf(
                stringResource(R.string.manufacturer_label) to Build.MANUFACTURER,
                stringResource(R.string.model_label) to Build.MODEL,
                stringResource(R.string.board_label) to Build.BOARD,
                stringResource(R.string.hardware_label) to Build.HARDWARE
            )
        )

        // --- SECTION: SYSTEM BUILD ---
        SecurityDataSection(
            stringResource(R.string.system_build_title),
            listOf(
                stringResource(R.string.android_version_label) to "${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})",
                stringResource(R.string.security_patch_label) to Build.VERSION.SECURITY_PATCH,
                stringResource(R.string.fingerprint_label) to Build.FINGERPRINT
            )
        )

        // --- SECTION: APP PREFERENCES ---
        SecurityDataSection(
            "GajuMobile",
            listOf(
                stringResource(R.string.app_version_label) to appVersion,
                stringResource(R.string.theme_label) to stringResource(R.string.theme_name)
            )
        )

        Spacer(Modifier.weight(1f))

        // The Done button passes onBack straight through, so leaving the screen is left to the
        // caller's navigation.
        GajuButton(
            text = stringResource(R.string.done_button),
            onClick = onBack
        )
    }
}
