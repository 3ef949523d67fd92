/*
 * Runs the wallet app's single activity and its Compose navigation. MainActivity shows either a
 * biometric lock screen or GajuRouter, depending on SecurityManager.isLocked. GajuRouter keeps a
 * back stack of Screen values in a SnapshotStateList and renders only the last entry. The handlers
 * below change that list and the state holders created in GajuRouter, and recomposition shows the
 * result. A handler that fills a holder must run before the screen that reads it is pushed.
 * Wallets are read from WalletRepository, and the handlers here call
 * appStateManager.notifyWalletsChanged after their writes so that screens keyed on walletsVersion
 * reload.
 */
package swiss.qpq.gajumobile

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.platform.LocalContext
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ProcessLifecycleOwner
import java.util.UUID
import kotlin.text.Charsets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import swiss.qpq.gajumaru.core.formatting.GajuFormat
import swiss.qpq.gajumaru.core.tools.Grids
import swiss.qpq.gajumobile.data.AppState
import swiss.qpq.gajumobile.data.AppStateManager
import swiss.qpq.gajumobile.data.WalletRepository
import swiss.qpq.gajumobile.data.models.Account
import swiss.qpq.gajumobile.data.models.Endpoint
import swiss.qpq.gajumobile.data.models.GridsSignRequest
import swiss.qpq.gajumobile.data.models.Wallet
import swiss.qpq.gajumobile.data.models.toGridsSignRequest
import swiss.qpq.gajumobile.security.AccountAirlock
import swiss.qpq.gajumobile.security.AppLifecycleObserver
import swiss.qpq.gajumobile.security.BiometricHelper
import swiss.qpq.gajumobile.security.KeyManager
import swiss.qpq.gajumobile.security.SecurityManager
import swiss.qpq.gajumobile.ui.screens.AccountNamingScreen
import swiss.qpq.gajumobile.ui.screens.CreateWalletScreen
import swiss.qpq.gajumobile.ui.screens.DashboardScreen
import swiss.qpq.gajumobile.ui.screens.DeleteConfirmationScreen
import swiss.qpq.gajumobile.ui.screens.EnvironmentInfoScreen
import swiss.qpq.gajumobile.ui.screens.FetchingScreen
import swiss.qpq.gajumobile.ui.screens.LockScreen
import swiss.qpq.gajumobile.ui.screens.ManageAccountScreen
import swiss.qpq.gajumobile.ui.screens.ManageWalletsScreen
import swiss.qpq.gajumobile.ui.screens.ManualGridsEntryScreen
import swiss.qpq.gajumobile.ui.screens.MnemonicRecoveryScreen
import swiss.qpq.gajumobile.ui.screens.MnemonicVerifyScreen
import swiss.qpq.gajumobile.ui.screens.QRReceiveScreen
import swiss.qpq.gajumobile.ui.screens.QRScannerScreen
import swiss.qpq.gajumobile.ui.screens.SendFormScreen
import swiss.qpq.gajumobile.ui.screens.SendReviewScreen
import swiss.qpq.gajumobile.ui.screens.SettingsScreen
import swiss.qpq.gajumobile.ui.screens.SetupChoiceScreen
import swiss.qpq.gajumobile.ui.screens.SignRequestScreen
import swiss.qpq.gajumobile.ui.screens.TransactionSuccessScreen
import swiss.qpq.gajumobile.ui.screens.ViewMnemonicScreen
import swiss.qpq.gajumobile.ui.theme.MyApplicationTheme

/**
 * Hosts the whole UI. Each composition shows the lock screen or the router, never both, so the
 * router leaves the composition whenever the app locks.
 */
class MainActivity : FragmentActivity() {
    /**
     * Built with this activity and registered on the process lifecycle in onCreate, not on the
     * activity's own lifecycle.
     */
    private val lifecycleObserver = AppLifecycleObserver(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, which is the order the AndroidX splash screen API expects.
        installSplashScreen()

        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // With edge-to-edge drawing, this stops the system from placing its contrast scrim behind
        // the navigation bar.
        window.isNavigationBarContrastEnforced = false
        // FLAG_SECURE keeps the window out of screenshots, screen recordings and the recents
        // thumbnail, and that covers the screens that show mnemonic words.
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE)

        // Observes the whole process rather than this activity, so it reacts when the app as a
        // whole goes to the foreground or background. onDestroy removes it again, so a recreated
        // activity leaves no observer behind.
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)

        setContent {
            val context = LocalContext.current
            // Collected as Compose state, so a change in the lock flag swaps the whole branch
            // below on the next recomposition.
            val isLocked by SecurityManager.isLocked.collectAsState()
            // Holds the last biometric error for LockScreen to show. It is null until a prompt
            // fails and is cleared again on success.
            val authError = remember { mutableStateOf<String?>(null) }

            // Kept across recompositions
            val repo = remember { WalletRepository(context) }
            val stateManager = remember { AppStateManager(context) }

            MyApplicationTheme {
                // While locked, GajuRouter is out of the composition. Its remembered state is
                // dropped and the coroutines from its rememberCoroutineScope are cancelled, so
                // after unlock the router starts again from initialScreen.
                if (isLocked) {
                    LockScreen(authError.value) {
                        // The error is cleared before unlock() runs, so a later lock does not show
                        // a stale message from an earlier failed attempt.
                        BiometricHelper.showBiometricPrompt(
                            activity = this,
                            onSuccess = {
                                authError.value = null
                                SecurityManager.unlock()
                            },
                            onError = { error ->
                                authError.value = error
                            }
                        )
                    }
                } else {
                    // The activity is passed as the Context. Every router error is shown as a long
                    // Toast.
                    GajuRouter(
                        context = this,
                        walletRepo = repo,
                        appStateManager = stateManager,
                        onError = { msg -> Toast.makeText(this, msg, Toast.LENGTH_LONG).show() }
                    )
                }
            }
        }
    }

    override fun onDestroy() {
        // Removed here because the process lifecycle outlives this activity, and a recreated
        // activity registers its own observer.
        ProcessLifecycleOwner.get().lifecycle.removeObserver(lifecycleObserver)
        super.onDestroy()
    }
}

// ── Router ────────────────────────────────────────────────

@Composable
fun GajuRouter(context: Context, walletRepo: WalletRepository, appStateManager: AppStateManager, onError: (String) -> Unit) {
    // The State holder is kept as well as the delegated value. Handlers that receive
    // appStateHolder read .value when they run, not the snapshot captured when their lambda was
    // composed.
    val appStateHolder = appStateManager.state.collectAsState()
    val appState by appStateHolder
    val scope = rememberCoroutineScope()

    // Start with wallet creation when no stored wallet can be loaded
    val initialScreen = remember {
        // Loads every listed wallet and drops any id whose load returns null. A store that holds
        // only unreadable wallets therefore still starts on CREATE_WALLET. Because remember has no
        // keys, this runs once each time the router enters the composition.
        val saved = walletRepo.listWallets().mapNotNull { walletRepo.loadWallet(it) }
        if (saved.isEmpty()) {
            Screen.CREATE_WALLET
        } else {
            Screen.DASHBOARD
        }
    }
    // The first entry is the root screen. navigateBack never removes it, and only clear() followed
    // by add() replaces it.
    val backStack = remember { mutableStateListOf(initialScreen) }

    // Only the top entry is rendered. Screens lower in the stack are not composed until they are
    // on top again.
    val currentScreen = backStack.last()
    val canGoBack = backStack.size > 1
    // With only the root left, the handler is disabled and the back press falls through to the
    // activity's default behaviour.
    BackHandler(enabled = canGoBack) { navigateBack(backStack) }

    // Wallet creation state
    val newWalletName = rememberSaveable { mutableStateOf("") }
    // The name and network picked on CREATE_WALLET wait here until onAccountNamed builds the
    // wallet, so nothing is saved before an account exists.
    val newWalletNetworkId = rememberSaveable { mutableStateOf("") }
    val pendingAccount = remember { mutableStateOf<Account?>(null) }
    // Set by onGenerateAccount (false) or onRecoverAccountChosen (true). onAccountNamed reads it
    // to decide whether the new account is marked unverified.
    val isRecoveryFlow = rememberSaveable { mutableStateOf(false) }

    // Selection state
    val selectedWalletId = rememberSaveable { mutableStateOf("") }
    val selectedAccountId = rememberSaveable { mutableStateOf("") }

    // Delete state
    val deleteTargetType = rememberSaveable { mutableStateOf("") }
    // deleteTargetType holds "WALLET" or "ACCOUNT". onDeleteConfirmed checks it only against
    // "WALLET".
    val deleteTargetName = rememberSaveable { mutableStateOf("") }

    // Mnemonic display / verification state
    val viewMnemonicAccount = remember { mutableStateOf<Account?>(null) }
    // Mnemonic words use plain remember rather than rememberSaveable, so they live only in memory
    // and are never put into the saved-instance Bundle. They are zero-filled when the screen's
    // done, verified or back action runs.
    val viewMnemonicWords = remember { mutableStateOf<Array<ByteArray>?>(null) }
    val verifyMnemonicAccount = remember { mutableStateOf<Account?>(null) }
    // The view and verify pairs are always set together by onViewMnemonic or onVerifyMnemonic and
    // cleared together by the done, verified or cancel handlers.
    val verifyMnemonicWords = remember { mutableStateOf<Array<ByteArray>?>(null) }

    // Dashboard state
    val selectedWalletIndex = rememberSaveable { mutableIntStateOf(0) }
    val selectedAccountIndex = rememberSaveable { mutableIntStateOf(0) }

    // Whether continuing from the scanner opens the send form or manual GRIDS entry. Both
    // dashboard entry points set it before opening a scan.
    val scannerMode = rememberSaveable { mutableStateOf(ScannerMode.SEND) }

    // Endpoint status state
    val operationResult = remember { mutableStateOf<Map<String, Any?>?>(null) }
    val operationError = remember { mutableStateOf<String?>(null) }

    // Send state
    val sendRecipient = rememberSaveable { mutableStateOf("") }
    val sendAmount = rememberSaveable { mutableStateOf("") }
    val sendPayload = rememberSaveable { mutableStateOf("") }
    val sendGas = rememberSaveable { mutableStateOf("") }
    val sendGasPrice = rememberSaveable { mutableStateOf("") }
    val sendTtl = rememberSaveable { mutableStateOf("") }
    // Holds the last parsed GRIDS URL that was not a sign request. onScanContinue sets it to null
    // for a manual send.
    val parseResult = remember { mutableStateOf<Grids.ParseResult?>(null) }

    // Success state
    val lastTxHash = rememberSaveable { mutableStateOf("") }
    val lastTxAmount = rememberSaveable { mutableStateOf("") }
    val lastTxRecipient = rememberSaveable { mutableStateOf("") }
    val lastTxPayload = rememberSaveable { mutableStateOf("") }
    val lastTxNetworkId = rememberSaveable { mutableStateOf("") }
    val lastTxSenderLabel = rememberSaveable { mutableStateOf("") }
    val lastTxWalletName = rememberSaveable { mutableStateOf("") }

    // Sign request state
    val signRequest = remember { mutableStateOf<GridsSignRequest?>(null) }
    val signUrl = rememberSaveable { mutableStateOf("") }
    // Holds the running fetch so the fetching screen's cancel button can stop it. The job's
    // finally block sets it back to null.
    val fetchJob = remember { mutableStateOf<Job?>(null) }

    // A `return` inside these branches leaves GajuRouter for this composition, so nothing is drawn
    // until the missing state is set and a recomposition follows.
    when (currentScreen) {

        Screen.CREATE_WALLET -> {
            CreateWalletScreen(
                onWalletCreated = { name, networkId ->
                    onNetworkChosen(newWalletName, newWalletNetworkId, selectedWalletId, backStack, name, networkId)
                },
                onBack = if (backStack.size > 1) { { onCreateWalletBack(backStack) } } else null
            )
        }

        Screen.SETUP_CHOICE -> {
            SetupChoiceScreen(
                onCreate = { onGenerateAccount(context, onError, pendingAccount, isRecoveryFlow, backStack) },
                onRecover = { onRecoverAccountChosen(isRecoveryFlow, backStack) },
                onBack = { onSetupChoiceBack(backStack) }
            )
        }

        Screen.MNEMONIC_RECOVERY -> {
            MnemonicRecoveryScreen(
                onMnemonicConfirmed = { words ->
                    onPhraseRecovered(context, onError, pendingAccount, backStack, words)
                },
                onBack = { onRecoveryBack(backStack) }
            )
        }

        Screen.ACCOUNT_NAMING -> {
            // pendingAccount is set by onGenerateAccount or onPhraseRecovered just before
            // ACCOUNT_NAMING is pushed.
            val acc = pendingAccount.value ?: return
            AccountNamingScreen(
                publicKey = acc.gajuId,
                onAccountNamed = { label ->
                    onAccountNamed(acc, walletRepo, appStateManager, backStack, selectedWalletId, newWalletNetworkId, newWalletName, isRecoveryFlow, label)
                },
                onBack = { onAccountNamingBack(backStack) }
            )
        }

        Screen.VIEW_MNEMONIC -> {
            val acc = viewMnemonicAccount.value ?: return
            // The words are the plaintext phrase bytes. onViewMnemonicDone zero-fills them and
            // drops both references before popping.
            val words = viewMnemonicWords.value ?: return
            ViewMnemonicScreen(
                label = acc.label,
                phrase = words,
                onBack = { onViewMnemonicDone(words, viewMnemonicAccount, viewMnemonicWords, backStack) }
            )
        }

        Screen.VERIFY_MNEMONIC -> {
            val acc = verifyMnemonicAccount.value ?: return
            val words = verifyMnemonicWords.value ?: return
            MnemonicVerifyScreen(
                label = acc.label,
                expectedPhrase = words,
                onVerified = {
                    onMnemonicVerified(appStateManager, acc, words, verifyMnemonicAccount, verifyMnemonicWords, backStack)
                },
                onBack = { onVerifyMnemonicCancel(words, verifyMnemonicAccount, verifyMnemonicWords, backStack) }
            )
        }

        Screen.DELETE_CONFIRM -> {
            DeleteConfirmationScreen(
                type = deleteTargetType.value,
                name = deleteTargetName.value,
                onConfirm = {
                    onDeleteConfirmed(walletRepo, appStateManager, deleteTargetType, selectedWalletId, selectedAccountId, backStack)
                },
                onCancel = { onDeleteCancelled(backStack) }
            )
        }

        Screen.DASHBOARD -> {
            // Re-read the wallets whenever they change
            val wallets = remember(appState.walletsVersion) {
                walletRepo.listWallets().mapNotNull { walletRepo.loadWallet(it) }
            }
            DashboardScreen(
                wallets = wallets,
                activeWalletIndex = selectedWalletIndex.intValue,
                onWalletChanged = { onWalletSelected(selectedWalletIndex, it) },
                activeAccountIndex = selectedAccountIndex.intValue,
                onAccountChanged = { onAccountSelected(selectedAccountIndex, it) },
                balanceFormat = GajuFormat.Type.valueOf(appState.balanceFormat),
                balanceUnit = GajuFormat.Unit.valueOf(appState.balanceUnit),
                onSend = {
                    onScanToSend(scannerMode, sendRecipient, sendAmount, sendPayload, sendGas, sendGasPrice, sendTtl, parseResult, backStack)
                },
                onScan = {
                    onScanGrids(scannerMode, sendRecipient, sendAmount, sendPayload, sendGas, sendGasPrice, sendTtl, parseResult, backStack)
                },
                onAddAccount = { walletId -> onAddAccountToWallet(selectedWalletId, backStack, walletId) },
                onManageAccount = { walletId, accountId ->
                    onManageAccount(selectedWalletId, selectedAccountId, backStack, walletId, accountId)
                },
                onRefreshBalance = { walletId, accountId ->
                    onRefreshBalance(scope, walletRepo, appStateManager, onError, context, walletId, accountId)
                },
                onAction = { action ->
                    when (action) {
                        "receive" -> onReceive(backStack)
                        else -> onMenuAction(walletRepo, appStateManager, backStack, action)
                    }
                }
            )
        }

        Screen.MANAGE_WALLETS -> {
            val wallets = remember(appState.walletsVersion) {
                walletRepo.listWallets().mapNotNull { walletRepo.loadWallet(it) }
            }
            ManageWalletsScreen(
                wallets = wallets,
                onAddWallet = { onCreateWallet(selectedWalletId, backStack) },
                onRenameWallet = { walletId, newName ->
                    onRenameWallet(walletRepo, appStateManager, walletId, newName)
                },
                onDeleteWallet = { walletId ->
                    onDeleteWalletRequested(walletRepo, selectedWalletId, deleteTargetType, deleteTargetName, backStack, walletId)
                },
                onUpdateEndpoints = { walletId, endpoints ->
                    onEndpointsChanged(walletRepo, appStateManager, walletId, endpoints)
                },
                onAddEndpoint = { walletId, host, port, useTls ->
                    onAddEndpoint(scope, walletRepo, appStateManager, onError, context, operationError, walletId, host, port, useTls)
                },
                onCheckStatus = { walletId, index ->
                    onCheckStatus(scope, walletRepo, appStateManager, onError, context, operationResult, operationError, walletId, index)
                },
                statusResult = operationResult.value,
                statusError = operationError.value,
                onClearStatus = { onClearStatus(operationResult, operationError) },
                onBack = { onManageWalletsBack(backStack) }
            )
        }

        Screen.MANAGE_ACCOUNT -> {
            // Reloads when either the selected wallet id or walletsVersion changes. If the wallet
            // or account can't be found, the branch returns and draws nothing.
            val wallet = remember(selectedWalletId.value, appState.walletsVersion) {
                walletRepo.loadWallet(selectedWalletId.value)
            } ?: return
            val acc = wallet.accounts.find { it.id == selectedAccountId.value } ?: return
            // The set is filled by markUnverified in onAccountNamed and emptied per account by
            // markVerified in onMnemonicVerified.
            val isUnverified = appState.unverifiedAccountIds.contains(acc.id)
            ManageAccountScreen(
                account = acc,
                walletName = wallet.name,
                balanceFormat = GajuFormat.Type.valueOf(appState.balanceFormat),
                balanceUnit = GajuFormat.Unit.valueOf(appState.balanceUnit),
                verificationNeeded = isUnverified,
                onViewMnemonic = {
                    onViewMnemonic(context, acc, onError, viewMnemonicAccount, viewMnemonicWords, backStack)
                },
                onVerifyMnemonic = {
                    onVerifyMnemonic(context, acc, onError, verifyMnemonicAccount, verifyMnemonicWords, backStack)
                },
                onRename = { label ->
                    renameAccount(wallet, walletRepo, appStateManager, acc, label)
                },
                onDelete = {
                    confirmAccountDelete(acc, deleteTargetType, deleteTargetName, backStack)
                },
                onBack = { navigateBack(backStack) }
            )
        }

        Screen.SETTINGS -> {
            SettingsScreen(
                currentFormat = GajuFormat.Type.valueOf(appState.balanceFormat),
                onFormatChange = { setBalanceFormat(appStateManager, it) },
                onAction = { action ->
                    handleDestination(walletRepo, appStateManager, backStack, action)
                }
            )
        }

        Screen.ENVIRONMENT_INFO -> {
            EnvironmentInfoScreen(
                onBack = { navigateBack(backStack) }
            )
        }

        Screen.FETCHING_SIGN_REQUEST -> {
            // Cancel stops the fetch job first and then pops. The job's catch block sees the
            // cancellation and neither reports an error nor pops a second time.
            FetchingScreen(
                message = signUrl.value,
                onCancel = { cancelJobAndPop(fetchJob, backStack) }
            )
        }

        Screen.QR_SCANNER -> {
            QRScannerScreen(
                onScanned = { input ->
                    onUrlScanned(scope, onError, context, fetchJob, backStack, sendRecipient, parseResult, sendPayload, signUrl, appStateHolder, sendAmount, signRequest, input)
                },
                onBack = { popFromScanner(backStack) },
                onManualEntry = { onScanContinue(scannerMode, backStack, parseResult) }
            )
        }

        Screen.MANUAL_GRIDS_ENTRY -> {
            ManualGridsEntryScreen(
                onConfirm = { raw ->
                    onUrlPasted(backStack, scope, onError, context, fetchJob, sendRecipient, parseResult, sendPayload, signUrl, appStateHolder, sendAmount, signRequest, raw)
                },
                onBack = { popFromManualEntry(backStack) }
            )
        }

        Screen.SEND_FORM -> {
            // Not remembered, so every recomposition of this screen lists and loads all wallets
            // again. For example, with two wallets and selectedWalletIndex 2, getOrNull gives null
            // and the error path below runs.
            val activeWallet = walletRepo.listWallets().mapNotNull { walletRepo.loadWallet(it) }
                .getOrNull(selectedWalletIndex.intValue)
            val activeAccount = activeWallet?.accounts?.getOrNull(selectedAccountIndex.intValue)
            if (activeAccount == null) {
                // The error and the pop run during composition. The pop changes the back stack and
                // triggers a recomposition that shows the screen underneath.
                onError(context.getString(R.string.err_no_active_account))
                navigateBack(backStack)
                return
            }
            SendFormScreen(
                fromAccount = activeAccount,
                balanceFormat = GajuFormat.Type.valueOf(appState.balanceFormat),
                balanceUnit = GajuFormat.Unit.valueOf(appState.balanceUnit),
                initialRecipient = sendRecipient.value,
                initialAmount = sendAmount.value,
                initialPayload = sendPayload.value,
                initialGas = sendGas.value,
                initialGasPrice = sendGasPrice.value,
                initialTTL = sendTtl.value,
                onReview = { recipient, amount, payload, gas, gasPrice, ttl ->
                    onSendFormSubmit(sendRecipient, sendAmount, sendPayload, sendGas, sendGasPrice, sendTtl, backStack, recipient, amount, payload, gas, gasPrice, ttl)
                },
                onBack = { popFromSendForm(backStack) }
            )
        }

        Screen.SEND_REVIEW -> {
            val activeWallet = walletRepo.listWallets().mapNotNull { walletRepo.loadWallet(it) }
                .getOrNull(selectedWalletIndex.intValue)
            val activeAccount = activeWallet?.accounts?.getOrNull(selectedAccountIndex.intValue)
            if (activeWallet == null || activeAccount == null) {
                onError(context.getString(R.string.err_no_active_account))
                navigateBack(backStack)
                return
            }
            SendReviewScreen(
                senderLabel = activeAccount.label,
                walletName = activeWallet.name,
                networkId = activeWallet.networkId,
                recipientLabel = "Recipient",
                recipientId = sendRecipient.value,
                amountStr = sendAmount.value,
                payload = sendPayload.value,
                onSend = {
                    onReviewLaunch(
                        scope, context, activeAccount, activeWallet, onError, sendRecipient, sendAmount, sendPayload,
                        sendGas, sendGasPrice, sendTtl, lastTxHash, appStateHolder, lastTxNetworkId, lastTxSenderLabel,
                        lastTxRecipient, lastTxAmount, lastTxPayload, lastTxWalletName, walletRepo, appStateManager, backStack
                    )
                },
                onBack = { popFromSendReview(backStack) }
            )
        }

        Screen.SIGN_REQUEST -> {
            val wallets = walletRepo.listWallets().mapNotNull { walletRepo.loadWallet(it) }
            val activeWallet = wallets.getOrNull(selectedWalletIndex.intValue)
            // Declared var because a publicId on the request replaces the account chosen by index.
            var activeAccount = activeWallet?.accounts?.getOrNull(selectedAccountIndex.intValue)

            val request = signRequest.value ?: return

            // Match by sign request's publicId (GajuId), not by account index
            if (request.publicId != null && request.publicId != "false") {
                activeAccount = wallets.asSequence()
                    .flatMap { it.accounts }
                    .find { it.gajuId == request.publicId }
            }

            val account = activeAccount ?: run {
                onError(context.getString(R.string.err_no_matching_account))
                navigateBack(backStack)
                return
            }
            // The URL the request was fetched from is shown as the app origin.
            SignRequestScreen(
                signRequest = request,
                appOrigin = signUrl.value,
                accountLabel = account.label,
                gajuId = account.gajuId,
                onSign = { onGridsSign(scope, context, request, account, activeWallet, onError, backStack, signUrl) },
                onDone = { popFromGridsSign(backStack) }
            )
        }

        Screen.QR_RECEIVE -> {
            val activeWallet = walletRepo.listWallets().mapNotNull { walletRepo.loadWallet(it) }
                .getOrNull(selectedWalletIndex.intValue)
            val activeAccount = activeWallet?.accounts?.getOrNull(selectedAccountIndex.intValue)
            if (activeWallet == null || activeAccount == null) {
                onError(context.getString(R.string.err_no_active_account))
                navigateBack(backStack)
                return
            }
            // Shows the active account together with the network id of its wallet.
            QRReceiveScreen(
                account = activeAccount,
                networkId = activeWallet.networkId,
                balanceFormat = GajuFormat.Type.valueOf(appState.balanceFormat),
                balanceUnit = GajuFormat.Unit.valueOf(appState.balanceUnit),
                onBack = { popFromReceive(backStack) }
            )
        }

        Screen.TRANSACTION_SUCCESS -> {
            TransactionSuccessScreen(
                amount = lastTxAmount.value,
                recipient = lastTxRecipient.value,
                payload = lastTxPayload.value,
                txHash = lastTxHash.value,
                senderLabel = lastTxSenderLabel.value,
                walletName = lastTxWalletName.value,
                networkId = lastTxNetworkId.value,
                onExit = { resetToDashboard(backStack) }
            )
        }
    }
}

/**
 * There is no duplicate check, so pushing a screen that is already on top leaves two equal
 * entries.
 */
fun navigateTo(screenStack: SnapshotStateList<Screen>, screen: Screen) {
    screenStack.add(screen)
}

// Keeps the root screen on the stack
private fun navigateBack(screenStack: SnapshotStateList<Screen>) {
    // Example: [DASHBOARD, SETTINGS] becomes [DASHBOARD], while [DASHBOARD] stays unchanged.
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
        // Grids.parse throws on input it can't parse. The outer catch then shows
        // err_invalid_grids_url, and no screen is pushed.
        val parsed = Grids.parse(gridsUrl)
        if (parsed.verb == Grids.Verb.SIGN) {
            // signUrl is set before FETCHING_SIGN_REQUEST is pushed, so the fetching screen shows
            // the URL on its first frame.
            signUrl.value = parsed.url
            navigateTo(screenStack, Screen.FETCHING_SIGN_REQUEST)
            // The job is stored so that cancelJobAndPop can cancel it from the fetching screen.
            activeFetchJob.value = scope.launch {
                try {
                    Log.i("GajuRouter", "Fetching GRIDS request from: ${parsed.url}")
                    // The network fetch runs on the IO dispatcher. The state writes after it run
                    // back on the scope's dispatcher.
                    val responseData = withContext(Dispatchers.IO) {
                        fetchGridsResponse(parsed)
                    }
                    // A null response counts as a failed fetch. It reports err_fetch_sig_failed
                    // and pops the fetching screen.
                    if (responseData != null) {
                        val request = responseData.toGridsSignRequest()
                        pendingSignRequest.value = request
                        // Replace the fetching screen with the sign request screen
                        screenStack.removeAt(screenStack.size - 1)
                        navigateTo(screenStack, Screen.SIGN_REQUEST)
                    } else {
                        val errorMsg = context.getString(R.string.err_fetch_sig_failed)
                        onError(errorMsg)
                        navigateBack(screenStack)
                    }
                } catch (e: Exception) {
                    // Report only while the fetch job is still registered and not cancelled
                    if (activeFetchJob.value?.isCancelled != false) return@launch
                    val errorMsg = context.getString(R.string.err_fetch_failed, e.message ?: "")
                    onError(errorMsg)
                    navigateBack(screenStack)
                } finally {
                    // Runs on success, failure and cancellation alike, so a finished fetch never
                    // stays registered.
                    activeFetchJob.value = null
                }
            }
            // Sign requests stop here and never touch the send fields or parseResult.
            return
        }
        parseResult.value = parsed
        recipient.value = parsed.recipient ?: ""
        // The amount is formatted with the standard spec for the balance format and unit current
        // at call time. A URL without an amount leaves the field empty.
        amount.value = parsed.amount?.let {
            GajuFormat.amount(GajuFormat.standardSpec(GajuFormat.Type.valueOf(appState.balanceFormat), GajuFormat.Unit.valueOf(appState.balanceUnit)), it)
        } ?: ""
        // The payload bytes are decoded as UTF-8, and malformed sequences become replacement
        // characters. A missing payload gives "".
        payload.value = parsed.payload?.let { String(it, Charsets.UTF_8) } ?: ""
        // Gas, gas price and TTL are left as set before scanning, so the send form shows those
        // defaults.
        navigateTo(screenStack, Screen.SEND_FORM)
    } catch (e: Exception) {
        // A null exception message is replaced by an empty string before formatting.
        val errorMsg = context.getString(R.string.err_invalid_grids_url, e.message ?: "")
        onError(errorMsg)
    }
}

private fun onNetworkChosen(walletName: MutableState<String>, selectedNetworkId: MutableState<String>, currentWalletId: MutableState<String>, nav: SnapshotStateList<Screen>, name: String, networkId: String) {
    walletName.value = name
    selectedNetworkId.value = networkId
    // Clearing the wallet id sends onAccountNamed into the new-wallet branch. The wallet itself is
    // only built once the account is named.
    currentWalletId.value = ""
    navigateTo(nav, Screen.SETUP_CHOICE)
}

private fun onCreateWalletBack(nav: SnapshotStateList<Screen>) {
    navigateBack(nav)
}

private fun onGenerateAccount(context: Context, onShowError: (String) -> Unit, pendingAccount: MutableState<Account?>, isRecoveryFlow: MutableState<Boolean>, nav: SnapshotStateList<Screen>) {
    try {
        // The master key is fetched before any phrase exists, so if that fails, no mnemonic is
        // generated.
        val key = KeyManager.getMasterKey(context)
        val phrase = AccountAirlock.generateMnemonic()
        val account = AccountAirlock.createAccount("New Account", phrase, key)
        // The phrase bytes are zero-filled right after the account is built from them, so the
        // plaintext words don't stay in memory past this call.
        AccountAirlock.wipePhrase(phrase)
        pendingAccount.value = account
        // Marks the flow as a fresh account, so onAccountNamed records it as unverified.
        isRecoveryFlow.value = false
        navigateTo(nav, Screen.ACCOUNT_NAMING)
    } catch (e: Throwable) {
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
        val account = AccountAirlock.createAccount("Recovered Account", phrase, key)
        // Zero-fills the recovery screen's phrase array after use. isRecoveryFlow is already true
        // from onRecoverAccountChosen.
        AccountAirlock.wipePhrase(phrase)
        pendingAccount.value = account
        navigateTo(nav, Screen.ACCOUNT_NAMING)
    } catch (e: Exception) {
        // Only Exceptions are caught here, unlike the Throwable catch in onGenerateAccount.
        onShowError(context.getString(R.string.err_recover_account, e.message ?: ""))
    }
}

private fun onRecoveryBack(nav: SnapshotStateList<Screen>) {
    navigateBack(nav)
}

private fun onAccountNamed(pendingAccount: Account, repo: WalletRepository, appStateManager: AppStateManager, nav: SnapshotStateList<Screen>, currentWalletId: MutableState<String>, selectedNetworkId: MutableState<String>, walletName: MutableState<String>, isRecoveryFlow: MutableState<Boolean>, name: String) {
    // The label is applied to a copy. The pendingAccount holder itself is not changed.
    val account = pendingAccount.copy(label = name)
    if (currentWalletId.value.isNotEmpty()) {
        // Add account to an existing wallet (from manage_wallets "Add Account" flow)
        val existingWallet = repo.loadWallet(currentWalletId.value)
        if (existingWallet != null) {
            // The account is appended, so its index in the wallet equals the previous account
            // count.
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
        appStateManager.markUnverified(account.id)
    }

    // Resetting the id means the next wallet creation starts in the new-wallet branch again.
    currentWalletId.value = ""
    appStateManager.notifyWalletsChanged()
    // The whole setup flow is replaced by the dashboard. For example, [DASHBOARD, MANAGE_WALLETS,
    // CREATE_WALLET, SETUP_CHOICE, ACCOUNT_NAMING] becomes [DASHBOARD].
    nav.clear()
    nav.add(Screen.DASHBOARD)
}

private fun onAccountNamingBack(nav: SnapshotStateList<Screen>) {
    navigateBack(nav)
}

private fun onViewMnemonicDone(phrase: Array<ByteArray>, viewAccount: MutableState<Account?>, viewPhrase: MutableState<Array<ByteArray>?>, nav: SnapshotStateList<Screen>) {
    // The bytes are zero-filled before the holders are nulled, because the array is the one the
    // holder shares with the screen.
    AccountAirlock.wipePhrase(phrase)
    viewAccount.value = null
    viewPhrase.value = null
    navigateBack(nav)
}

private fun onMnemonicVerified(appStateManager: AppStateManager, account: Account, phrase: Array<ByteArray>, verifyAccount: MutableState<Account?>, verifyPhrase: MutableState<Array<ByteArray>?>, nav: SnapshotStateList<Screen>) {
    // Marking the account verified first means ManageAccountScreen no longer asks for verification
    // when it reappears after the pop.
    appStateManager.markVerified(account.id)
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

private fun onDeleteConfirmed(repo: WalletRepository, appStateManager: AppStateManager, deleteType: MutableState<String>, currentWalletId: MutableState<String>, currentAccountId: MutableState<String>, nav: SnapshotStateList<Screen>) {
    // "WALLET" comes from onDeleteWalletRequested and "ACCOUNT" from confirmAccountDelete. Any
    // value other than "WALLET" deletes an account.
    if (deleteType.value == "WALLET") {
        repo.deleteWallet(currentWalletId.value)
    } else {
        // Uses the wallet and account ids that onManageAccount stored before the manage screen
        // opened.
        repo.deleteAccount(currentWalletId.value, currentAccountId.value)
    }
    appStateManager.notifyWalletsChanged()
    // Pop the confirmation screen and the screen beneath it.
    repeat(2) {
        if (nav.size > 1) nav.removeAt(nav.size - 1)
    }
}

private fun onDeleteCancelled(nav: SnapshotStateList<Screen>) {
    navigateBack(nav)
}

private fun onWalletSelected(walletIndex: MutableIntState, index: Int) {
    walletIndex.intValue = index
}

private fun onAccountSelected(accountIndex: MutableIntState, index: Int) {
    accountIndex.intValue = index
}

/**
 * Identical to onScanGrids except for the mode, which later decides where the scanner's continue
 * action leads.
 */
private fun onScanToSend(scannerMode: MutableState<ScannerMode>, recipientInput: MutableState<String>, amountInput: MutableState<String>, payloadInput: MutableState<String>, gasInput: MutableState<String>, gasPriceInput: MutableState<String>, ttlInput: MutableState<String>, gridsResult: MutableState<Grids.ParseResult?>, nav: SnapshotStateList<Screen>) {
    scannerMode.value = ScannerMode.SEND
    recipientInput.value = ""
    amountInput.value = ""
    payloadInput.value = ""
    // These default strings are what the send form shows unless the user edits them.
    gasInput.value = "20000"
    gasPriceInput.value = "1000000000"
    ttlInput.value = "500"
    gridsResult.value = null
    navigateTo(nav, Screen.QR_SCANNER)
}

private fun onScanGrids(scannerMode: MutableState<ScannerMode>, recipientInput: MutableState<String>, amountInput: MutableState<String>, payloadInput: MutableState<String>, gasInput: MutableState<String>, gasPriceInput: MutableState<String>, ttlInput: MutableState<String>, gridsResult: MutableState<Grids.ParseResult?>, nav: SnapshotStateList<Screen>) {
    // Sets GRIDS mode, so continuing from the scanner opens manual GRIDS entry instead of an empty
    // send form.
    scannerMode.value = ScannerMode.GRIDS
    recipientInput.value = ""
    amountInput.value = ""
    payloadInput.value = ""
    gasInput.value = "20000"
    gasPriceInput.value = "1000000000"
    ttlInput.value = "500"
    gridsResult.value = null
    navigateTo(nav, Screen.QR_SCANNER)
}

private fun onReceive(nav: SnapshotStateList<Screen>) {
    navigateTo(nav, Screen.QR_RECEIVE)
}

private fun onAddAccountToWallet(currentWalletId: MutableState<String>, nav: SnapshotStateList<Screen>, walletId: String) {
    // A non-empty wallet id makes onAccountNamed append the new account to this wallet.
    // CREATE_WALLET is skipped and setup starts at SETUP_CHOICE.
    currentWalletId.value = walletId
    navigateTo(nav, Screen.SETUP_CHOICE)
}

private fun onManageAccount(currentWalletId: MutableState<String>, currentAccountId: MutableState<String>, nav: SnapshotStateList<Screen>, walletId: String, accountId: String) {
    currentWalletId.value = walletId
    currentAccountId.value = accountId
    navigateTo(nav, Screen.MANAGE_ACCOUNT)
}

private fun onRefreshBalance(scope: CoroutineScope, repo: WalletRepository, appStateManager: AppStateManager, onShowError: (String) -> Unit, context: Context, walletId: String, accountId: String) {
    // Launched in the router's scope, so the refresh is cancelled if the router leaves the
    // composition.
    scope.launch { refreshWalletAccount(repo, walletId, accountId, appStateManager, onShowError, context) }
}

private fun onMenuAction(repo: WalletRepository, appStateManager: AppStateManager, nav: SnapshotStateList<Screen>, action: String) {
    when (action) {
        "settings" -> navigateTo(nav, Screen.SETTINGS)
        "WIPE_DATA" -> {
            val allWallets = repo.listWallets()
            for (ws in allWallets) {
                repo.deleteWallet(ws)
            }
            appStateManager.notifyWalletsChanged()
            navigateTo(nav, Screen.CREATE_WALLET)
        }
        "environment_info" -> navigateTo(nav, Screen.ENVIRONMENT_INFO)
        "manage_wallets" -> navigateTo(nav, Screen.MANAGE_WALLETS)
        "CREATE_WALLET" -> navigateTo(nav, Screen.CREATE_WALLET)
    }
}

private fun onCreateWallet(currentWalletId: MutableState<String>, nav: SnapshotStateList<Screen>) {
    // Clears the wallet id so the setup flow this starts creates a new wallet instead of adding to
    // the last selected one.
    currentWalletId.value = ""
    navigateTo(nav, Screen.CREATE_WALLET)
}

private fun onRenameWallet(repo: WalletRepository, appStateManager: AppStateManager, walletId: String, newName: String) {
    // If the wallet can't be loaded, nothing is saved and no change is signalled.
    val wallet = repo.loadWallet(walletId)
    if (wallet != null) {
        repo.saveWallet(wallet.copy(name = newName))
        appStateManager.notifyWalletsChanged()
    }
}

private fun onDeleteWalletRequested(repo: WalletRepository, currentWalletId: MutableState<String>, deleteType: MutableState<String>, deleteName: MutableState<String>, nav: SnapshotStateList<Screen>, walletId: String) {
    // Navigates only when the wallet loads, because its name is needed for the confirmation text.
    // The stored id is what onDeleteConfirmed deletes.
    val wallet = repo.loadWallet(walletId)
    if (wallet != null) {
        currentWalletId.value = walletId
        deleteType.value = "WALLET"
        deleteName.value = wallet.name
        navigateTo(nav, Screen.DELETE_CONFIRM)
    }
}

private fun onEndpointsChanged(repo: WalletRepository, appStateManager: AppStateManager, walletId: String, newEndpoints: List<Endpoint>) {
    val wallet = repo.loadWallet(walletId)
    if (wallet != null) {
        // The whole endpoint list is replaced by the given one.
        repo.saveWallet(wallet.copy(endpoints = newEndpoints))
        appStateManager.notifyWalletsChanged()
    }
}

private fun onAddEndpoint(scope: CoroutineScope, repo: WalletRepository, appStateManager: AppStateManager, onShowError: (String) -> Unit, context: Context, operationError: MutableState<String?>, walletId: String, host: String, port: Int, useTls: Boolean) {
    // Runs the endpoint check in the router scope. Its failures are reported through
    // operationError, which MANAGE_WALLETS displays.
    scope.launch { verifyEndpoint(repo, walletId, host, port, useTls, appStateManager, onShowError, context, operationError) }
}

private fun onCheckStatus(scope: CoroutineScope, repo: WalletRepository, appStateManager: AppStateManager, onShowError: (String) -> Unit, context: Context, operationResult: MutableState<Map<String, Any?>?>, operationError: MutableState<String?>, walletId: String, index: Int) {
    // The index points into the wallet's endpoint list. Results arrive in operationResult or
    // operationError.
    scope.launch { checkEndpointAt(repo, walletId, index, appStateManager, onShowError, context, operationError, operationResult) }
}

private fun onClearStatus(statusResult: MutableState<Map<String, Any?>?>, statusError: MutableState<String?>) {
    // Resetting both holders lets MANAGE_WALLETS show no status at all.
    statusResult.value = null
    statusError.value = null
}

private fun onManageWalletsBack(nav: SnapshotStateList<Screen>) {
    navigateBack(nav)
}

private fun onViewMnemonic(context: Context, account: Account, onShowError: (String) -> Unit, viewAccount: MutableState<Account?>, viewPhrase: MutableState<Array<ByteArray>?>, nav: SnapshotStateList<Screen>) {
    try {
        val key = KeyManager.getMasterKey(context)
        // Derives the plaintext phrase from the account's private key envelope using the master
        // key. On any failure, err_auth_failed is shown and no screen is pushed.
        val phrase = AccountAirlock.deriveMnemonic(account.privateKeyEnvelope, key)
        viewAccount.value = account
        // The words stay in memory only in this holder until onViewMnemonicDone wipes them.
        viewPhrase.value = phrase
        navigateTo(nav, Screen.VIEW_MNEMONIC)
    } catch (e: Exception) {
        onShowError(context.getString(R.string.err_auth_failed, e.message ?: ""))
    }
}

private fun onVerifyMnemonic(context: Context, account: Account, onShowError: (String) -> Unit, verifyAccount: MutableState<Account?>, verifyPhrase: MutableState<Array<ByteArray>?>, nav: SnapshotStateList<Screen>) {
    try {
        val key = KeyManager.getMasterKey(context)
        // Same derivation as onViewMnemonic. The phrase becomes the expected answer, and
        // onMnemonicVerified or onVerifyMnemonicCancel wipes it.
        val phrase = AccountAirlock.deriveMnemonic(account.privateKeyEnvelope, key)
        verifyAccount.value = account
        verifyPhrase.value = phrase
        navigateTo(nav, Screen.VERIFY_MNEMONIC)
    } catch (e: Exception) {
        onShowError(context.getString(R.string.err_auth_failed, e.message ?: ""))
    }
}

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
    // Accounts are matched by id. Only the matching one gets the new label, and the order is kept.
    val updatedAccounts = wallet.accounts.map { a ->
        if (a.id == account.id) a.copy(label = newName) else a
    }
    val updatedWallet = wallet.copy(accounts = updatedAccounts)
    repository.saveWallet(updatedWallet)
    appStateManager.notifyWalletsChanged()
}

/**
 * Relies on selectedWalletId and selectedAccountId already set by onManageAccount. Only the type
 * and label are set here.
 */
internal fun confirmAccountDelete(
    account: Account,
    itemBeingDeleted: MutableState<String>,
    itemLabel: MutableState<String>,
    navStack: SnapshotStateList<Screen>
) {
    setItemBeingDeleted(itemBeingDeleted, "ACCOUNT")
    setItemLabel(itemLabel, account.label)
    navigateTo(navStack, Screen.DELETE_CONFIRM)
}

internal fun setBalanceFormat(
    appStateManager: AppStateManager,
    format: GajuFormat.Type
) {
    // Stores the enum constant's name, which the screens turn back into a GajuFormat.Type with
    // valueOf.
    appStateManager.setBalanceFormat(format.name)
}

internal fun handleDestination(
    repository: WalletRepository,
    appStateManager: AppStateManager,
    navStack: SnapshotStateList<Screen>,
    destination: String
) {
    // Every known destination replaces the whole stack, so the target becomes the root and back
    // can't leave it. Strings must match exactly, including case.
    when (destination) {
        "WIPE_DATA" -> {
            // Wipe all wallets from storage, notify listeners, and reset nav to CreateWallet.
            val allWallets = repository.listWallets()
            allWallets.forEach { repository.deleteWallet(it) }
            appStateManager.notifyWalletsChanged()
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
    // The cancel runs first, so the fetch coroutine's catch sees isCancelled and skips its own
    // error and pop. With no job stored, only the pop happens.
    processingJob.value?.cancel()
    navigateBack(navStack)
}

internal fun onUrlScanned(
    scope: CoroutineScope,
    callback: (String) -> Unit,
    context: Context,
    processingJob: MutableState<Job?>,
    navStack: SnapshotStateList<Screen>,
    recipient: MutableState<String>,
    parsedRequestResult: MutableState<Grids.ParseResult?>,
    scannedPayload: MutableState<String>,
    signUrl: MutableState<String>,
    appState: State<AppState>,
    amount: MutableState<String>,
    pendingGridsSignRequest: MutableState<GridsSignRequest?>,
    url: String
) = processGridsUrl(
    url, context, scope, callback, signUrl, pendingGridsSignRequest, parsedRequestResult,
    recipient, amount, scannedPayload, navStack, processingJob, appStateOf(appState)
)

internal fun onScanContinue(
    scannerMode: MutableState<ScannerMode>,
    navStack: SnapshotStateList<Screen>,
    parsedRequestResult: MutableState<Grids.ParseResult?>
) {
    if (scannerMode.value == ScannerMode.GRIDS) {
        navigateTo(navStack, Screen.MANUAL_GRIDS_ENTRY)
    } else {
        // In send mode, the parse result is cleared so the form is treated as a manual entry. The
        // fields were already reset by onScanToSend.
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
    recipient: MutableState<String>,
    parsedRequestResult: MutableState<Grids.ParseResult?>,
    scannedPayload: MutableState<String>,
    signUrl: MutableState<String>,
    appState: State<AppState>,
    amount: MutableState<String>,
    pendingGridsSignRequest: MutableState<GridsSignRequest?>,
    url: String
) {
    // Drops the manual entry screen first, so its result replaces it. For example, [DASHBOARD,
    // QR_SCANNER, MANUAL_GRIDS_ENTRY] becomes [DASHBOARD, QR_SCANNER, SEND_FORM]. On a parse error
    // the scanner stays on top.
    navStack.removeAt(navStack.size - 1)
    processGridsUrl(
        url, context, scope, callback, signUrl, pendingGridsSignRequest, parsedRequestResult,
        recipient, amount, scannedPayload, navStack, processingJob, appStateOf(appState)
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
    // The values go into the router-held holders, which SEND_REVIEW reads and which survive a
    // return to the form.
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
    lastTxHash: MutableState<String>,
    appState: State<AppState>,
    lastTxNetworkId: MutableState<String>,
    lastTxSenderLabel: MutableState<String>,
    transactionScreenRecipient: MutableState<String>,
    transactionScreenAmount: MutableState<String>,
    transactionScreenPayload: MutableState<String>,
    lastTxWalletName: MutableState<String>,
    repository: WalletRepository,
    appStateManager: AppStateManager,
    navStack: SnapshotStateList<Screen>
) {
    // The send runs in the router scope and is cancelled if the router leaves the composition, for
    // example when the app locks.
    scope.launch {
        sendTransaction(
            context, account, wallet, scope, callback, pendingSendAmount, pendingSendRecipient,
            pendingSendGasPrice, pendingSendGasAmount, pendingSendTtl, pendingSendPayload, lastTxHash,
            appState, transactionScreenAmount, transactionScreenRecipient, transactionScreenPayload,
            lastTxNetworkId, lastTxSenderLabel, lastTxWalletName, repository,
            appStateManager, navStack
        )
    }
}

internal fun popFromSendReview(navStack: SnapshotStateList<Screen>) {
    navigateBack(navStack)
}

internal fun accountsOf(wallet: Wallet): Iterable<Account> = wallet.accounts

internal fun onGridsSign(
    scope: CoroutineScope,
    context: Context,
    request: GridsSignRequest,
    account: Account,
    wallet: Wallet?,
    callback: (String) -> Unit,
    navStack: SnapshotStateList<Screen>,
    signUrl: MutableState<String>
) {
    // Runs the signing in the router scope, with the fetched request, the matched account and
    // signUrl.
    scope.launch {
        signGridsRequest(context, request, account, wallet, callback, navStack, signUrl)
    }
}

internal fun popFromGridsSign(navStack: SnapshotStateList<Screen>) {
    navigateBack(navStack)
}

internal fun popFromReceive(navStack: SnapshotStateList<Screen>) {
    navigateBack(navStack)
}

internal fun resetToDashboard(navStack: SnapshotStateList<Screen>) {
    // Example: [DASHBOARD, QR_SCANNER, SEND_FORM, SEND_REVIEW, TRANSACTION_SUCCESS] becomes
    // [DASHBOARD].
    navStack.clear()
    navStack.add(Screen.DASHBOARD)
}

/**
 * Returns the value at call time. A caller therefore gets the latest app state, not the one from
 * the last composition.
 */
internal fun appStateOf(state: State<AppState>): AppState = state.value

/**
 * Each setter below writes one value into the given state holder. Compose then recomposes whatever
 * reads that holder.
 */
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
