/*
 * Returns one AES-256 key kept in the Android keystore under a fixed alias, and creates it on the
 * first request. getMasterKey reuses an existing entry. Otherwise generateMasterKey builds a GCM
 * encrypt/decrypt key and asks for StrongBox hardware when the device reports it.
 */
package swiss.qpq.gajumobile.security

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.security.KeyStore
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

object KeyManager {
    private const val ANDROID_KEYSTORE = "AndroidKeyStore"
    private const val MASTER_KEY_ALIAS = "GajuMasterKey"

    fun getMasterKey(context: Context): SecretKey {
        // AndroidKeyStore must be loaded before use, and it takes no input stream, so null is
        // passed.
        val ks = KeyStore.getInstance(ANDROID_KEYSTORE).apply { load(null) }

        if (ks.containsAlias(MASTER_KEY_ALIAS)) {
            return ks.getKey(MASTER_KEY_ALIAS, null) as SecretKey
        }

        return generateMasterKey(context)
    }

    private fun generateMasterKey(context: Context): SecretKey {
        val kg = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEYSTORE)
        val parameterSpec = KeyGenParameterSpec.Builder(
            MASTER_KEY_ALIAS,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        )
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(256)
            .setRandomizedEncryptionRequired(true)
            .setUserAuthenticationRequired(false) 

        // StrongBox is only available on API 28+ devices that have the feature
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_STRONGBOX_KEYSTORE)) {
                parameterSpec.setIsStrongBoxBacked(true)
            }
        }

        // Generating through the AndroidKeyStore provider saves the key under the alias, so later
        // getMasterKey calls find it.
        kg.init(parameterSpec.build())
        return kg.generateKey()
    }
}
