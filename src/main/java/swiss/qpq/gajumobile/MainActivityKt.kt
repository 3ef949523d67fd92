package swiss.qpq.gajumobile

import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlin.text.Charsets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import swiss.qpq.gajumaru.core.formatting.GajuFormat
import swiss.qpq.gajumaru.core.tools.Grids
import swiss.qpq.gajumobile.data.AppState
import swiss.qpq.gajumobile.data.models.GridsSignRequest
import swiss.qpq.gajumobile.data.models.toGridsSignRequest

private fun navigateTo(screenStack: SnapshotStateList<Screen>, screen: Screen) {
    screenStack.add(screen)
}

// Keeps the root screen on the stack
private fun navigateBack(screenStack: SnapshotStateList<Screen>) {
    if (screenStack.size > 1) {
        screenStack.removeAt(screenStack.size - 1)
    }
}

// Parses a GRIDS URL: sign requests are fetched and shown for signing, other URLs open the send form
private fun processGridsUrl(
    gridsUrl: String,
    context: Context,
    scope: CoroutineScope,
    onError: (String) -> Unit,
    signUrl: MutableState<String>,
    pendingSignRequest: MutableState<GridsSignRequest?>,
    parseResult: MutableState<Grids.ParseResult?>,
    recipient: MutableState<String>,
    amount: MutableState<String>,
    payload: MutableState<String>,
    screenStack: SnapshotStateList<Screen>,
    activeFetchJob: MutableState<Job?>,
    appState: AppState,
) {
    try {
        val parsed = Grids.parse(gridsUrl)
        if (parsed.verb == Grids.Verb.SIGN) {
            signUrl.value = parsed.url
            navigateTo(screenStack, Screen.FETCHING_SIGN_REQUEST)
            // The job is kept so the catch block can tell a cancelled fetch, which surfaces as an
            // exception, from a real failure.
            activeFetchJob.value = scope.launch {
                try {
                    Log.i("GajuRouter", "Fetching GRIDS request from: ${parsed.url}")
                    // Only the network fetch runs on the IO dispatcher; state changes after it run
                    // in the launching scope's context.
                    val responseData = withContext(Dispatchers.IO) {
                        fetchGridsResponse(parsed)
                    }
                    if (responseData != null) {
                        val request = responseData.toGridsSignRequest()
                        pendingSignRequest.value = request
                        // Replace the fetching screen with the sign request screen
                        screenStack.removeAt(screenStack.size - 1)
                        navigateTo(screenStack, Screen.SIGN_REQUEST)
                    } else {
                        val errorMsg = context.getString(R.string.err_fetch_sig_failed)
                        onError(errorMsg)
                        // Pops the fetching screen, returning to the screen that started the
                        // fetch.
                        navigateBack(screenStack)
                    }
                } catch (e: Exception) {
                    // Report only while the fetch job is still registered and not cancelled
                    if (activeFetchJob.value?.isCancelled != false) return@launch
                    val errorMsg = context.getString(R.string.err_fetch_failed, e.message ?: "")
                    onError(errorMsg)
                    navigateBack(screenStack)
                } finally {
                    // Clears the handle on every outcome, including cancellation, so a finished
                    // fetch is never reported as still active.
                    activeFetchJob.value = null
                }
            }
            // Sign requests stop here and never fill the send form fields.
            return
        }
        parseResult.value = parsed
        recipient.value = parsed.recipient ?: ""
        amount.value = parsed.amount?.let {
            // An unknown stored format or unit name makes valueOf throw, which the outer catch
            // reports as an invalid GRIDS URL.
            GajuFormat.amount(GajuFormat.standardSpec(GajuFormat.Type.valueOf(appState.balanceFormat), GajuFormat.Unit.valueOf(appState.balanceUnit)), it)
        } ?: ""
        // Malformed UTF-8 bytes become replacement characters rather than failing.
        payload.value = parsed.payload?.let { String(it, Charsets.UTF_8) } ?: ""
        navigateTo(screenStack, Screen.SEND_FORM)
    } catch (e: Exception) {
        // On any parse error the screen stack is left unchanged.
        val errorMsg = context.getString(R.string.err_invalid_grids_url, e.message ?: "")
        onError(errorMsg)
    }
}
