package swiss.qpq.gajumobile

import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import swiss.qpq.gajumobile.data.AppStateManager
import swiss.qpq.gajumobile.data.WalletRepository
import swiss.qpq.gajumobile.data.models.Account
import swiss.qpq.gajumobile.data.models.Endpoint
import swiss.qpq.gajumobile.data.models.Wallet
import swiss.qpq.gajumobile.security.AccountAirlock
import swiss.qpq.gajumobile.security.KeyManager

private fun onNetworkChosen(walletName: MutableState<String>, selectedNetworkId: MutableState<String>, currentWalletId: MutableState<String>, nav: SnapshotStateList<Screen>, name: String, networkId: String) {
    walletName.value = name
    selectedNetworkId.value = networkId
    // Clearing the wallet id sends the later naming step down the new-wallet branch instead of
    // adding to an existing wallet.
    currentWalletId.value = ""
    navigateTo(nav, Screen.SETUP_CHOICE)
}

private fun onCreateWalletBack(nav: SnapshotStateList<Screen>) {
    navigateBack(nav)
}

private fun onGenerateAccount(context: Context, onShowError: (String) -> Unit, pendingAccount: MutableState<Account?>, isRecoveryFlow: MutableState<Boolean>, nav: SnapshotStateList<Screen>) {
    try {
        val key = KeyManager.getMasterKey(context)
        val phrase = AccountAirlock.generateMnemonic()
        val account = AccountAirlock.createAccount("New Account", phrase, key)
        // Only the derived account is kept after this. The phrase buffers are overwritten here and
        // never stored in state.
        AccountAirlock.wipePhrase(phrase)
        pendingAccount.value = account
        isRecoveryFlow.value = false
        navigateTo(nav, Screen.ACCOUNT_NAMING)
    } catch (e: Throwable) {
        // The message falls back to the exception's text, so the error string always carries some
        // detail.
        onShowError(context.getString(R.string.err_generate_account, e.message ?: e.toString()))
        Log.e("GajuRouter", "Account generation failed", e)
    }
}

private fun onRecoverAccountChosen(isRecoveryFlow: MutableState<Boolean>, nav: SnapshotStateList<Screen>) {
    isRecoveryFlow.value = true
    navigateTo(nav, Screen.MNEMONIC_RECOVERY)
}

private fun onSetupChoiceBack(nav: SnapshotStateList<Screen>) {
    navigateBack(nav)
}

private fun onPhraseRecovered(context: Context, onShowError: (String) -> Unit, pendingAccount: MutableState<Account?>, nav: SnapshotStateList<Screen>, phrase: Array<ByteArray>) {
    try {
        val key = KeyManager.getMasterKey(context)
        // This relies on onRecoverAccountChosen having already set isRecoveryFlow to true, so the
        // account is not marked unverified later.
        val account = AccountAirlock.createAccount("Recovered Account", phrase, key)
        AccountAirlock.wipePhrase(phrase)
        pendingAccount.value = account
        navigateTo(nav, Screen.ACCOUNT_NAMING)
    } catch (e: Exception) {
        onShowError(context.getString(R.string.err_recover_account, e.message ?: ""))
    }
}

private fun onRecoveryBack(nav: SnapshotStateList<Screen>) {
    navigateBack(nav)
}

private fun onAccountNamed(pendingAccount: Account, repo: WalletRepository, appState: AppStateManager, nav: SnapshotStateList<Screen>, currentWalletId: MutableState<String>, selectedNetworkId: MutableState<String>, walletName: MutableState<String>, isRecoveryFlow: MutableState<Boolean>, name: String) {
    // Only the name changes. The id and key envelope stay as the generate or recover step produced
    // them.
    val account = pendingAccount.copy(name = name)
    // An empty id means a new wallet. A non-empty id is set only by onAddAccountToWallet.
    if (currentWalletId.value.isNotEmpty()) {
        // Add account to an existing wallet (from manage_wallets "Add Account" flow)
        val existingWallet = repo.loadWallet(currentWalletId.value)
        // If the wallet has been deleted meanwhile, nothing is saved, but the flow still finishes
        // on the dashboard.
        if (existingWallet != null) {
            repo.saveWallet(existingWallet.copy(accounts = existingWallet.accounts + account))
        }
    } else {
        // New wallet creation flow
        val defaultEndpoints = if (selectedNetworkId.value == "groot.mainnet") Wallet.DEFAULT_MAINNET else Wallet.DEFAULT_TESTNET
        
        // Create initial wallet with this account
        val wallet = Wallet(
            id = UUID.randomUUID().toString(),
            name = walletName.value.ifBlank { "My Wallet" },
            networkId = selectedNetworkId.value,
            accounts = listOf(account),
            endpoints = defaultEndpoints
        )
        repo.saveWallet(wallet)
    }

    // Freshly generated accounts start unverified; recovered ones don't.
    if (!isRecoveryFlow.value) {
        // This is keyed by account id, so it applies the same way to new and existing wallets.
        appState.markUnverified(account.id)
    }

    // Reset so the next naming flow starts a new wallet unless "Add Account" sets the id again.
    currentWalletId.value = ""
    appState.notifyWalletsChanged()
    // Replacing the whole back stack stops Back from returning to the naming or setup screens.
    nav.clear()
    nav.add(Screen.DASHBOARD)
}

private fun onAccountNamingBack(nav: SnapshotStateList<Screen>) {
    navigateBack(nav)
}

private fun onViewMnemonicDone(phrase: Array<ByteArray>, viewAccount: MutableState<Account?>, viewPhrase: MutableState<Array<ByteArray>?>, nav: SnapshotStateList<Screen>) {
    // The phrase is wiped before the state references are dropped, so no later reader sees the
    // live words.
    AccountAirlock.wipePhrase(phrase)
    viewAccount.value = null
    viewPhrase.value = null
    navigateBack(nav)
}

private fun onMnemonicVerified(appState: AppStateManager, account: Account, phrase: Array<ByteArray>, verifyAccount: MutableState<Account?>, verifyPhrase: MutableState<Array<ByteArray>?>, nav: SnapshotStateList<Screen>) {
    // This is reached only after the verify screen accepts the phrase.
    appState.clearVerified(account.id)
    AccountAirlock.wipePhrase(phrase)
    verifyAccount.value = null
    verifyPhrase.value = null
    navigateBack(nav)
}

private fun onVerifyMnemonicCancel(phrase: Array<ByteArray>, verifyAccount: MutableState<Account?>, verifyPhrase: MutableState<Array<ByteArray>?>, nav: SnapshotStateList<Screen>) {
    AccountAirlock.wipePhrase(phrase)
    verifyAccount.value = null
    verifyPhrase.value = null
    navigateBack(nav)
}

private fun onDeleteConfirmed(repo: WalletRepository, appState: AppStateManager, deleteType: MutableState<String>, currentWalletId: MutableState<String>, currentAccountId: MutableState<String>, nav: SnapshotStateList<Screen>) {
    // Any value other than "WALLET" deletes a single account of the current wallet.
    if (deleteType.value == "WALLET") {
        repo.deleteWallet(currentWalletId.value)
    } else {
        repo.deleteAccount(currentWalletId.value, currentAccountId.value)
    }
    appState.notifyWalletsChanged()
    // Pop the confirmation screen and the screen beneath it.
    repeat(2) {
        // The size check always leaves at least one screen on the stack.
        if (nav.size > 1) nav.removeAt(nav.size - 1)
    }
}

private fun onDeleteCancelled(nav: SnapshotStateList<Screen>) {
    navigateBack(nav)
}

private fun onDestinationNodeSelected(destinationNodeIndex: MutableIntState, index: Int) {
    destinationNodeIndex.intValue = index
}

private fun onFailoverNodeSelected(failoverIndex: MutableIntState, index: Int) {
    failoverIndex.intValue = index
}

private fun onScanToSend(scannerMode: MutableState<ScannerMode>, recipientInput: MutableState<String>, amountInput: MutableState<String>, memoInput: MutableState<String>, gasLimitInput: MutableState<String>, gasPriceInput: MutableState<String>, storageDepositInput: MutableState<String>, gridsResult: MutableState<Grids.ParseResult?>, nav: SnapshotStateList<Screen>) {
    scannerMode.value = ScannerMode.SEND
    recipientInput.value = ""
    amountInput.value = ""
    memoInput.value = ""
    // These are the same defaults as in onScanGrids. The two handlers differ only in scanner mode.
    gasLimitInput.value = "20000"
    gasPriceInput.value = "1000000000"
    storageDepositInput.value = "500"
    gridsResult.value = null
    navigateTo(nav, Screen.QR_SCANNER)
}

private fun onScanGrids(scannerMode: MutableState<ScannerMode>, recipientInput: MutableState<String>, amountInput: MutableState<String>, memoInput: MutableState<String>, gasLimitInput: MutableState<String>, gasPriceInput: MutableState<String>, storageDepositInput: MutableState<String>, gridsResult: MutableState<Grids.ParseResult?>, nav: SnapshotStateList<Screen>) {
    scannerMode.value = ScannerMode.GRIDS
    recipientInput.value = ""
    amountInput.value = ""
    memoInput.value = ""
    gasLimitInput.value = "20000"
    gasPriceInput.value = "1000000000"
    storageDepositInput.value = "500"
    gridsResult.value = null
    navigateTo(nav, Screen.QR_SCANNER)
}

private fun onReceive(nav: SnapshotStateList<Screen>) {
    navigateTo(nav, Screen.QR_RECEIVE)
}

private fun onAddAccountToWallet(currentWalletId: MutableState<String>, nav: SnapshotStateList<Screen>, walletId: String) {
    currentWalletId.value = walletId
    navigateTo(nav, Screen.SETUP_CHOICE)
}

private fun onManageAccount(currentWalletId: MutableState<String>, currentAccountId: MutableState<String>, nav: SnapshotStateList<Screen>, walletId: String, accountId: String) {
    currentWalletId.value = walletId
    currentAccountId.value = accountId
    navigateTo(nav, Screen.MANAGE_ACCOUNT)
}

private fun onAccountTask(scope: CoroutineScope, repo: WalletRepository, appState: AppStateManager, onShowError: (String) -> Unit, context: Context, walletId: String, accountId: String) {
    // This returns at once. Errors from the task are reported through onShowError, not to the
    // caller.
    scope.launch { runAccountTask(repo, walletId, accountId, appState, onShowError, context) }
}

private fun onMenuAction(repo: WalletRepository, appState: AppStateManager, nav: SnapshotStateList<Screen>, action: String) {
    // Unknown action strings are ignored without navigating.
    when (action) {
        "settings" -> navigateTo(nav, Screen.SETTINGS)
        "WIPE_DATA" -> {
            // Wallets are deleted one by one, and listeners are notified once at the end.
            val allWallets = repo.listWallets()
            for (ws in allWallets) {
                repo.deleteWallet(ws)
            }
            appState.notifyWalletsChanged()
            navigateTo(nav, Screen.CREATE_WALLET)
        }
        "environment_info" -> navigateTo(nav, Screen.ENVIRONMENT_INFO)
        "manage_wallets" -> navigateTo(nav, Screen.MANAGE_WALLETS)
        "CREATE_WALLET" -> navigateTo(nav, Screen.CREATE_WALLET)
    }
}

private fun onCreateWallet(currentWalletId: MutableState<String>, nav: SnapshotStateList<Screen>) {
    currentWalletId.value = ""
    navigateTo(nav, Screen.CREATE_WALLET)
}

private fun onRenameWallet(repo: WalletRepository, appState: AppStateManager, walletId: String, newName: String) {
    val wallet = repo.loadWallet(walletId)
    // A missing wallet is a silent no-op, and listeners are not notified.
    if (wallet != null) {
        repo.saveWallet(wallet.copy(name = newName))
        appState.notifyWalletsChanged()
    }
}

private fun onDeleteWalletRequested(repo: WalletRepository, currentWalletId: MutableState<String>, deleteType: MutableState<String>, deleteName: MutableState<String>, nav: SnapshotStateList<Screen>, walletId: String) {
    val wallet = repo.loadWallet(walletId)
    // Without a wallet there is nothing to confirm, so the screen does not change.
    if (wallet != null) {
        currentWalletId.value = walletId
        deleteType.value = "WALLET"
        deleteName.value = wallet.name
        navigateTo(nav, Screen.DELETE_CONFIRM)
    }
}

private fun onEndpointsChanged(repo: WalletRepository, appState: AppStateManager, walletId: String, newEndpoints: List<Endpoint>) {
    val wallet = repo.loadWallet(walletId)
    if (wallet != null) {
        repo.saveWallet(wallet.copy(endpoints = newEndpoints))
        appState.notifyWalletsChanged()
    }
}

private fun onEndpointTask(scope: CoroutineScope, repo: WalletRepository, appState: AppStateManager, onShowError: (String) -> Unit, context: Context, operationResult: MutableState<Map<String, Any?>?>, walletId: String, host: String, port: Int, useTls: Boolean) {
    scope.launch { runEndpointTask(repo, walletId, host, port, useTls, appState, onShowError, context, operationResult) }
}

private fun onAccountBatchTask(scope: CoroutineScope, repo: WalletRepository, appState: AppStateManager, onShowError: (String) -> Unit, context: Context, operationResult: MutableState<Map<String, Any?>?>, operationError: MutableState<String?>, walletId: String, count: Int) {
    scope.launch { runAccountBatchTask(repo, walletId, count, appState, onShowError, context, operationResult, operationError) }
}

private fun onResultDismissed(txResult: MutableState<Map<String, Any?>?>, errorMessage: MutableState<String?>) {
    txResult.value = null
    errorMessage.value = null
}

private fun onResultBack(nav: SnapshotStateList<Screen>) {
    navigateBack(nav)
}

private fun onViewMnemonic(context: Context, account: Account, onShowError: (String) -> Unit, viewAccount: MutableState<Account?>, viewPhrase: MutableState<Array<ByteArray>?>, nav: SnapshotStateList<Screen>) {
    try {
        val key = KeyManager.getMasterKey(context)
        // The decrypted phrase stays in state until onViewMnemonicDone wipes it. If this throws,
        // nothing is stored.
        val phrase = AccountAirlock.deriveMnemonic(account.privateKeyEnvelope, key)
        viewAccount.value = account
        viewPhrase.value = phrase
        navigateTo(nav, Screen.VIEW_MNEMONIC)
    } catch (e: Exception) {
        onShowError(context.getString(R.string.err_auth_failed, e.message ?: ""))
    }
}

private fun onVerifyMnemonic(context: Context, account: Account, onShowError: (String) -> Unit, verifyAccount: MutableState<Account?>, verifyPhrase: MutableState<Array<ByteArray>?>, nav: SnapshotStateList<Screen>) {
    try {
        val key = KeyManager.getMasterKey(context)
        // The phrase stays in state until onMnemonicVerified or onVerifyMnemonicCancel wipes it.
        val phrase = AccountAirlock.deriveMnemonic(account.privateKeyEnvelope, key)
        verifyAccount.value = account
        verifyPhrase.value = phrase
        navigateTo(nav, Screen.VERIFY_MNEMONIC)
    } catch (e: Exception) {
        onShowError(context.getString(R.string.err_auth_failed, e.message ?: ""))
    }
}
