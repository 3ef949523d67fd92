package swiss.qpq.gajumobile

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import swiss.qpq.gajumaru.core.formatting.GajuFormat
import swiss.qpq.gajumaru.core.tools.Grids
import swiss.qpq.gajumobile.data.AppState
import swiss.qpq.gajumobile.data.AppStateManager
import swiss.qpq.gajumobile.data.WalletRepository
import swiss.qpq.gajumobile.data.models.Account
import swiss.qpq.gajumobile.data.models.GridsSignRequest
import swiss.qpq.gajumobile.data.models.Wallet

/**
 * Rename an account inside a wallet, persist the wallet, and notify observers.
 */
internal fun renameAccount(
    wallet: Wallet,
    repository: WalletRepository,
    appStateManager: AppStateManager,
    account: Account,
    newName: String
) {
    // Accounts are matched by id, not by label. If no id matches, the wallet is still saved
    // unchanged and observers are still notified.
    val updatedAccounts = wallet.accounts.map { a ->
        if (a.id == account.id) a.copy(label = newName) else a
    }
    val updatedWallet = wallet.copy(accounts = updatedAccounts)
    // The wallet is saved before observers are notified, so anything that reloads from the
    // repository sees the new label.
    repository.saveWallet(updatedWallet)
    appStateManager.notifyWalletsChanged()
}

internal fun confirmAccountDelete(
    account: Account,
    itemBeingDeleted: MutableState<String>,
    itemLabel: MutableState<String>,
    navStack: SnapshotStateList<Screen>
) {
    // Both values are set before navigating, so the confirm screen has the item type and label on
    // its first composition.
    setItemBeingDeleted(itemBeingDeleted, "ACCOUNT")
    setItemLabel(itemLabel, account.label)
    navigateTo(navStack, Screen.DELETE_CONFIRM)
}

internal fun setBalanceFormat(
    appStateManager: AppStateManager,
    format: GajuFormat.Type
) {
    // Stores the enum constant's name, so renaming a GajuFormat.Type constant changes the value
    // that gets persisted.
    appStateManager.setBalanceFormat(format.name)
}

internal fun handleDestination(
    repository: WalletRepository,
    appStateManager: AppStateManager,
    navStack: SnapshotStateList<Screen>,
    destination: String
) {
    // Destinations are matched by exact, case-sensitive string, so "WIPE_DATA" and "dashboard"
    // must be spelled exactly as callers send them.
    when (destination) {
        "WIPE_DATA" -> {
            // Wipe all wallets from storage, notify listeners, and reset nav to CreateWallet.
            val allWallets = repository.listWallets()
            // Deletes one wallet at a time and notifies only once, after the last delete, so
            // listeners react to the finished wipe rather than to each step.
            allWallets.forEach { repository.deleteWallet(it) }
            appStateManager.notifyWalletsChanged()
            // Clears the stack so CREATE_WALLET becomes the only entry. Back navigation then
            // cannot return to screens that showed the deleted wallets.
            navStack.clear()
            navStack.add(Screen.CREATE_WALLET)
        }
        "dashboard" -> {
            navStack.clear()
            navStack.add(Screen.DASHBOARD)
        }
        "manage_wallets" -> {
            navStack.clear()
            navStack.add(Screen.MANAGE_WALLETS)
        }
        "environment_info" -> {
            navStack.clear()
            navStack.add(Screen.ENVIRONMENT_INFO)
        }
        // Default: do nothing for unknown destinations
    }
}

internal fun popFromMenu(navStack: SnapshotStateList<Screen>) {
    navigateBack(navStack)
}

internal fun cancelJobAndPop(
    processingJob: MutableState<Job?>,
    navStack: SnapshotStateList<Screen>
) {
    // Does nothing when no job is running, and the pop happens either way. Coroutine cancellation
    // is cooperative, so work already in progress may still finish.
    processingJob.value?.cancel()
    navigateBack(navStack)
}

/**
 * Passes the scanned text on unchanged. Unlike onUrlPasted, it leaves the stack as it is, so the
 * scanner stays below whatever processGridsUrl pushes.
 */
internal fun onUrlScanned(
    scope: CoroutineScope,
    callback: (String) -> Unit,
    context: Context,
    processingJob: MutableState<Job?>,
    navStack: SnapshotStateList<Screen>,
    scannerMode: MutableState<ScannerMode>,
    parsedRequestResult: MutableState<Grids.ParseResult?>,
    scannedPayload: MutableState<String>,
    pendingSignPayload: MutableState<String>,
    appState: State<AppState>,
    selectedAccount: MutableState<Account?>,
    pendingGridsSignRequest: MutableState<GridsSignRequest?>,
    it: String
) = processGridsUrl(
    scope, callback, context, processingJob, navStack, scannerMode, parsedRequestResult,
    scannedPayload, pendingSignPayload, appState, selectedAccount, pendingGridsSignRequest, it
)

internal fun onScanContinue(
    scannerMode: MutableState<ScannerMode>,
    navStack: SnapshotStateList<Screen>,
    parsedRequestResult: MutableState<Grids.ParseResult?>
) {
    // In GRIDS mode, continuing goes to manual GRIDS entry. In every other mode, any parsed
    // request is cleared first, so the send form does not pick up values from an earlier scan.
    if (scannerMode.value == ScannerMode.GRIDS) {
        navigateTo(navStack, Screen.MANUAL_GRIDS_ENTRY)
    } else {
        setParsedRequestResult(parsedRequestResult, null)
        navigateTo(navStack, Screen.SEND_FORM)
    }
}

internal fun popFromScanner(navStack: SnapshotStateList<Screen>) {
    navigateBack(navStack)
}

internal fun onUrlPasted(
    navStack: SnapshotStateList<Screen>,
    scope: CoroutineScope,
    callback: (String) -> Unit,
    context: Context,
    processingJob: MutableState<Job?>,
    scannerMode: MutableState<ScannerMode>,
    parsedRequestResult: MutableState<Grids.ParseResult?>,
    scannedPayload: MutableState<String>,
    pendingSignPayload: MutableState<String>,
    appState: State<AppState>,
    selectedAccount: MutableState<Account?>,
    pendingGridsSignRequest: MutableState<GridsSignRequest?>,
    url: String
) {
    // Drops the top screen, which is the manual entry screen this is called from, so that
    // processGridsUrl navigates from the screen beneath it. An empty stack makes the index -1, and
    // removeAt throws.
    navStack.removeAt(navStack.size - 1)
    processGridsUrl(
        scope, callback, context, processingJob, navStack, scannerMode, parsedRequestResult,
        scannedPayload, pendingSignPayload, appState, selectedAccount, pendingGridsSignRequest, url
    )
}

internal fun popFromManualEntry(navStack: SnapshotStateList<Screen>) {
    navigateBack(navStack)
}

/**
 * Navigate to SEND_REVIEW after stashing form fields into the router's
 * string state holders.
 */
internal fun onSendFormSubmit(
    pendingSendRecipient: MutableState<String>,
    pendingSendAmount: MutableState<String>,
    pendingSendPayload: MutableState<String>,
    pendingSendGasAmount: MutableState<String>,
    pendingSendGasPrice: MutableState<String>,
    pendingSendTtl: MutableState<String>,
    navStack: SnapshotStateList<Screen>,
    recipient: String,
    amount: String,
    payload: String,
    gasAmount: String,
    gasPrice: String,
    ttl: String
) {
    // All six fields are stored before navigating, so the review screen reads a complete set from
    // this submit rather than mixing in values from an earlier one.
    setPendingSendRecipient(pendingSendRecipient, recipient)
    setPendingSendAmount(pendingSendAmount, amount)
    setPendingSendPayload(pendingSendPayload, payload)
    setPendingSendGasAmount(pendingSendGasAmount, gasAmount)
    setPendingSendGasPrice(pendingSendGasPrice, gasPrice)
    setPendingSendTtl(pendingSendTtl, ttl)
    navigateTo(navStack, Screen.SEND_REVIEW)
}

internal fun popFromSendForm(navStack: SnapshotStateList<Screen>) {
    navigateBack(navStack)
}

/**
 * Coroutine launched from the send review screen.
 */
internal fun onReviewLaunch(
    scope: CoroutineScope,
    context: Context,
    account: Account,
    wallet: Wallet,
    callback: (String) -> Unit,
    pendingSendRecipient: MutableState<String>,
    pendingSendAmount: MutableState<String>,
    pendingSendPayload: MutableState<String>,
    pendingSendGasAmount: MutableState<String>,
    pendingSendGasPrice: MutableState<String>,
    pendingSendTtl: MutableState<String>,
    pendingContractCall: MutableState<Map<String, Any>?>,
    appState: State<AppState>,
    transactionScreenMode: MutableState<String>,
    transactionScreenTokenName: MutableState<String>,
    transactionScreenRecipient: MutableState<String>,
    transactionScreenAmount: MutableState<String>,
    transactionScreenPayload: MutableState<String>,
    transactionScreenMemo: MutableState<String>,
    repository: WalletRepository,
    appStateManager: AppStateManager,
    navStack: SnapshotStateList<Screen>
) {
    // The send runs in the caller's scope. If that scope is cancelled, the submission stops with
    // it.
    scope.launch {
        submitReviewedSend(
            context, account, wallet, scope, callback, pendingSendRecipient, pendingSendAmount,
            pendingSendPayload, pendingSendGasAmount, pendingSendGasPrice, pendingSendTtl, pendingContractCall,
            appState, transactionScreenMode, transactionScreenTokenName, transactionScreenRecipient,
            transactionScreenAmount, transactionScreenPayload, transactionScreenMemo, repository,
            appStateManager, navStack
        )
    }
}

internal fun popFromSendReview(navStack: SnapshotStateList<Screen>) {
    navigateBack(navStack)
}

internal fun accountsOf(it: Wallet): Iterable<Account> = it.accounts

internal fun onGridsSign(
    scope: CoroutineScope,
    context: Context,
    request: GridsSignRequest,
    account: Account,
    wallet: Wallet,
    callback: (String) -> Unit,
    navStack: SnapshotStateList<Screen>,
    pendingSignPayload: MutableState<String>
) {
    // Signing is launched in the caller's scope and ends if that scope is cancelled.
    scope.launch {
        signGridsRequest(context, request, account, wallet, callback, navStack, pendingSignPayload)
    }
}

internal fun popFromGridsSign(navStack: SnapshotStateList<Screen>) {
    navigateBack(navStack)
}

internal fun popFromResult(navStack: SnapshotStateList<Screen>) {
    navigateBack(navStack)
}

internal fun resetToDashboard(navStack: SnapshotStateList<Screen>) {
    // Leaves DASHBOARD as the only entry, which is the same result as the "dashboard" destination
    // in handleDestination.
    navStack.clear()
    navStack.add(Screen.DASHBOARD)
}

internal fun appStateOf(it: State<AppState>): AppState = it.value

private fun setCreateWalletAlias(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setImportPhrase(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setSelectedAccount(state: MutableState<Account>, value: Account) {
    state.value = value
}

private fun setTransactionSigResult(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setTransactionSigName(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setItemBeingDeleted(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setItemLabel(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setLockAccount(state: MutableState<Account>, value: Account) {
    state.value = value
}

private fun setLockPubKeys(state: MutableState<Array<ByteArray>>, value: Array<ByteArray>) {
    state.value = value
}

private fun setFlowAccount(state: MutableState<Account>, value: Account) {
    state.value = value
}

private fun setFlowPubKeys(state: MutableState<Array<ByteArray>>, value: Array<ByteArray>) {
    state.value = value
}

/**
 * Writes through intValue, so the Int is set without boxing.
 */
private fun setFlowSignCount(state: MutableIntState, value: Int) {
    state.intValue = value
}

private fun setFlowThreshold(state: MutableIntState, value: Int) {
    state.intValue = value
}

private fun setScannerMode(state: MutableState<ScannerMode>, value: ScannerMode) {
    state.value = value
}

internal fun setPendingContractCall(state: MutableState<Map<String, Any>?>, value: Map<String, Any>?) {
    state.value = value
}

internal fun setScannedPayload(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setParsedRequestResult(state: MutableState<Grids.ParseResult?>, value: Grids.ParseResult?) {
    state.value = value
}

private fun setPendingSendRecipient(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setPendingSendAmount(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setPendingSendPayload(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setPendingSendGasAmount(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setPendingSendGasPrice(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setPendingSendTtl(state: MutableState<String>, value: String) {
    state.value = value
}

internal fun setTransactionScreenMode(state: MutableState<String>, value: String) {
    state.value = value
}

internal fun setTransactionScreenTokenName(state: MutableState<String>, value: String) {
    state.value = value
}

internal fun setTransactionScreenRecipient(state: MutableState<String>, value: String) {
    state.value = value
}

internal fun setTransactionScreenAmount(state: MutableState<String>, value: String) {
    state.value = value
}

internal fun setTransactionScreenPayload(state: MutableState<String>, value: String) {
    state.value = value
}

internal fun setTransactionScreenMemo(state: MutableState<String>, value: String) {
    state.value = value
}

internal fun setTransactionScreenGasAmount(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setPendingGridsSignRequest(state: MutableState<GridsSignRequest?>, value: GridsSignRequest?) {
    state.value = value
}

private fun setPendingSignPayload(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setProcessingJob(state: MutableState<Job?>, value: Job?) {
    state.value = value
}
