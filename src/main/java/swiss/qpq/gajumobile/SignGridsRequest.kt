/*
 * Signs a GRIDS request with the chosen account and posts the result to the pending sign URL. A
 * body map is built from the request fields and the account's gajuId, then filled by request type.
 * Message and binary payloads are signed, and the Base64 signature is attached beside the original
 * payload. A transaction payload is instead replaced by the signed envelope the airlock returns.
 * The body is posted on the IO dispatcher and the screen stack is then reset to the dashboard; any
 * throwable is caught, logged and reported through onError before that reset.
 */
package swiss.qpq.gajumobile

import android.content.Context
import android.util.Base64
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import swiss.qpq.gajumaru.core.encoding.ApiEncoder
import swiss.qpq.gajumobile.data.models.Account
import swiss.qpq.gajumobile.data.models.GridsSignRequest
import swiss.qpq.gajumobile.data.models.GridsSignType
import swiss.qpq.gajumobile.data.models.Wallet
import swiss.qpq.gajumobile.security.AccountAirlock
import swiss.qpq.gajumobile.security.KeyManager

internal suspend fun signGridsRequest(
    context: Context,
    request: GridsSignRequest,
    signAccount: Account,
    activeWallet: Wallet?,
    onError: (String) -> Unit,
    screenStack: SnapshotStateList<Screen>,
    pendingSignUrl: MutableState<String>
) {
    try {
        val masterKey = KeyManager.getMasterKey(context)
        // Fields shared by all types; network_id may be null here even though TX signing falls
        // back to a default below.
        val body: MutableMap<String, Any?> = mutableMapOf(
            "grids" to request.grids,
            "chain" to request.chain,
            "network_id" to request.networkId,
            "type" to request.type.toProtocolString(),
            "public_id" to signAccount.gajuId
        )

        when (request.type) {
            GridsSignType.MESSAGE -> {
                val sig = AccountAirlock.signMessage(
                    signAccount.privateKeyEnvelope,
                    masterKey,
                    request.payload
                )
                body["payload"] = request.payload
                body["signature"] = Base64.encodeToString(sig, Base64.NO_WRAP)
            }
            GridsSignType.BINARY -> {
                // BINARY and TX payloads arrive API-encoded and only the decoded bytes are signed,
                // while BINARY still echoes the encoded string back.
                val decoded = ApiEncoder.decode(request.payload)
                val sig = AccountAirlock.signBinary(
                    signAccount.privateKeyEnvelope,
                    masterKey,
                    decoded.payload()
                )
                body["payload"] = request.payload
                body["signature"] = Base64.encodeToString(sig, Base64.NO_WRAP)
            }
            GridsSignType.TX -> {
                // The signed transaction returned by the airlock replaces the payload
                val networkId = request.networkId ?: activeWallet?.networkId ?: "groot.mainnet"
                val decoded = ApiEncoder.decode(request.payload)
                val signedEnvelope = AccountAirlock.signTx(
                    signAccount.privateKeyEnvelope,
                    masterKey,
                    decoded.payload(),
                    networkId
                )
                body["payload"] = signedEnvelope
                body["signed"] = true
            }
            else -> throw Exception("Cannot sign unknown request type")
        }

        Log.i("GajuRouter", "POSTing GRIDS response to ${pendingSignUrl.value}")
        withContext(Dispatchers.IO) { postSignedRequest(body, pendingSignUrl) }
        onError(context.getString(R.string.msg_sig_submitted))
        // Clearing before adding leaves DASHBOARD as the only entry on the stack.
        screenStack.clear()
        screenStack.add(Screen.DASHBOARD)
    } catch (e: Throwable) {
        // Falls back to toString when the throwable has no message, so a message-less exception
        // still shows its class.
        onError(context.getString(R.string.err_sig_failed, e.message ?: e.toString()))
        Log.e("GajuRouter", "Signing failed", e)
    }
}
