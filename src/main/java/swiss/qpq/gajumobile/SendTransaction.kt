/*
 * Builds, signs and submits a spend transaction from the pending form values, then fills the
 * lastTx states and opens the success screen. Nonce and height come from the node on the IO
 * dispatcher. The private key is derived from the account envelope with the master key, used to
 * sign, and then zeroed. Any throwable along the way becomes a localized message passed to onError
 * and is logged.
 */
package swiss.qpq.gajumobile

import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import java.math.BigInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import swiss.qpq.gajumaru.core.formatting.GajuFormat
import swiss.qpq.gajumaru.core.tools.TransactionService
import swiss.qpq.gajumobile.data.AppStateManager
import swiss.qpq.gajumobile.security.AccountAirlock
import swiss.qpq.gajumobile.security.GajuNative
import swiss.qpq.gajumobile.security.KeyManager

suspend fun sendTransaction(
    context: Context,
    activeAccount: swiss.qpq.gajumobile.data.models.Account,
    activeWallet: swiss.qpq.gajumobile.data.models.Wallet,
    scope: CoroutineScope,
    onError: (String) -> Unit,
    pendingAmountStr: MutableState<String>,
    pendingRecipient: MutableState<String>,
    pendingGasPrice: MutableState<String>,
    pendingGas: MutableState<String>,
    pendingTtl: MutableState<String>,
    pendingPayload: MutableState<String>,
    lastTxHash: MutableState<String>,
    appState: State<swiss.qpq.gajumobile.data.AppState>,
    lastTxAmount: MutableState<String>,
    lastTxRecipient: MutableState<String>,
    lastTxPayload: MutableState<String>,
    lastTxNetworkId: MutableState<String>,
    lastTxSenderLabel: MutableState<String>,
    lastTxWalletName: MutableState<String>,
    walletRepo: swiss.qpq.gajumobile.data.WalletRepository,
    appStateManager: AppStateManager,
    screenStack: androidx.compose.runtime.snapshots.SnapshotStateList<Screen>,
) {
    try {
        // The node calls block, so they run on IO, and the resulting pair is destructured as
        // nonce, then height.
        val (nonce, height) = withContext(Dispatchers.IO) {
            fetchNonceAndHeight(activeWallet, activeAccount)
        }

        val masterKey = KeyManager.getMasterKey(context)
        val privateKey = AccountAirlock.derivePrivateKey(activeAccount.privateKeyEnvelope, masterKey)

        val amountBytes = GajuFormat.read(pendingAmountStr.value)
        // read gives the amount in Puck as big-endian two's-complement bytes.
        val amountInt = BigInteger(amountBytes)

        // The TTL field is relative, so the expiry passed here is absolute: for example, height
        // 1000 with TTL 500 gives 1500.
        val signedTx = TransactionService.buildSpendTx(
            activeWallet.networkId,
            activeAccount.gajuId,
            pendingRecipient.value,
            amountInt,
            BigInteger(pendingGasPrice.value),
            BigInteger(pendingGas.value),
            height + pendingTtl.value.toLong(),
            nonce,
            pendingPayload.value,
            privateKey,
        )

        // The !! throws if derivation returned null, and that exception is handled by the catch
        // below like any other failure.
        GajuNative.memzero(privateKey!!)

        val response = withContext(Dispatchers.IO) {
            postSignedTx(activeWallet, signedTx)
        }
        // Either the tx_hash or the hash key is accepted. A missing or non-string value shows as
        // "Unknown" instead of failing.
        val txHash = (response["tx_hash"] ?: response["hash"]) as? String ?: "Unknown"
        lastTxHash.value = txHash

        // The amount is re-rendered with the user's stored balance format and unit for display on
        // the success screen.
        val formattedAmount = GajuFormat.amount(
            GajuFormat.standardSpec(
                GajuFormat.Type.valueOf(appState.value.balanceFormat),
                GajuFormat.Unit.valueOf(appState.value.balanceUnit)
            ),
            amountInt,
        )
        lastTxAmount.value = formattedAmount
        lastTxRecipient.value = pendingRecipient.value
        lastTxPayload.value = pendingPayload.value
        lastTxNetworkId.value = activeWallet.networkId
        lastTxSenderLabel.value = activeAccount.label
        lastTxWalletName.value = activeWallet.name

        // The refresh is launched on the caller's scope, so its three-second delay does not hold
        // up navigation.
        scope.launch { refreshAfterSend(walletRepo, activeWallet, activeAccount, appStateManager) }
        navigateTo(screenStack, Screen.TRANSACTION_SUCCESS)

    } catch (e: Throwable) {
        val msg = e.message ?: e.toString()
        val uiMsg = context.getString(R.string.err_send_failed, msg)
        onError(uiMsg)
        Log.e("GajuRouter", "Send failed", e)
    }
}
