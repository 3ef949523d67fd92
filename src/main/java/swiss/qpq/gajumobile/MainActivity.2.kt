package swiss.qpq.gajumobile

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import swiss.qpq.gajumaru.core.formatting.GajuFormat
import swiss.qpq.gajumobile.data.AppStateManager
import swiss.qpq.gajumobile.data.WalletRepository
import swiss.qpq.gajumobile.data.models.Account
import swiss.qpq.gajumobile.data.models.GridsSignRequest
import swiss.qpq.gajumobile.ui.screens.AccountNamingScreen
import swiss.qpq.gajumobile.ui.screens.CreateWalletScreen
import swiss.qpq.gajumobile.ui.screens.DashboardScreen
import swiss.qpq.gajumobile.ui.screens.DeleteConfirmationScreen
import swiss.qpq.gajumobile.ui.screens.EnvironmentInfoScreen
import swiss.qpq.gajumobile.ui.screens.FetchingScreen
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

// ── Router ────────────────────────────────────────────────

@Composable
fun GajuRouter(context: Context, walletRepo: WalletRepository, appStateManager: AppStateManager, onError: (String) -> Unit) {
    val appState by appStateManager.state.collectAsState()
    val scope = rememberCoroutineScope()

    // Start with wallet creation when no stored wallet can be loaded
    val initialScreen = remember {
        val saved = walletRepo.listWallets().mapNotNull { walletRepo.loadWallet(it) }
        if (saved.isEmpty()) {
            Screen.CREATE_WALLET
        } else {
            Screen.DASHBOARD
        }
    }
    // The stack starts with a single entry. navigateBack keeps at least one entry, and resets
    // clear it and add one root screen.
    val backStack = remember { mutableStateListOf(initialScreen) }

    fun navigateTo(screen: Screen) {
        backStack.add(screen)
    }

    fun navigateBack() {
        // The root entry is never popped, so backStack.last() below always has an element.
        if (backStack.size > 1) {
            backStack.removeAt(backStack.lastIndex)
        }
    }

    val currentScreen = backStack.last()
    val canGoBack = backStack.size > 1
    // Disabled at the root so system back falls through to the activity's default handling.
    BackHandler(enabled = canGoBack) { navigateBack() }

    // Wallet creation state
    var newWalletName by rememberSaveable { mutableStateOf("") }
    var newWalletNetworkId by rememberSaveable { mutableStateOf("") }
    // Not saveable. After activity recreation this is null and ACCOUNT_NAMING renders nothing.
    var pendingAccount by remember { mutableStateOf<Account?>(null) }
    var pendingSetupMode by rememberSaveable { mutableStateOf<String?>(null) }

    // Selection state
    var selectedWalletId by rememberSaveable { mutableStateOf("") }
    var selectedAccountId by rememberSaveable { mutableStateOf("") }

    // Delete state
    var deleteTargetType by rememberSaveable { mutableStateOf("") }
    var deleteTargetName by rememberSaveable { mutableStateOf("") }

    // Mnemonic display / verification state
    var viewMnemonicAccount by remember { mutableStateOf<Account?>(null) }
    // Mnemonic words use plain remember rather than rememberSaveable, so they live only in memory
    // and are never put into the saved-instance Bundle. They are zero-filled when the screen's
    // done, verified or skip action runs.
    var viewMnemonicWords by remember { mutableStateOf<Array<ByteArray>?>(null) }
    var verifyMnemonicAccount by remember { mutableStateOf<Account?>(null) }
    var verifyMnemonicWords by remember { mutableStateOf<Array<ByteArray>?>(null) }

    // Dashboard state
    var selectedWalletIndex by rememberSaveable { mutableIntStateOf(0) }
    var selectedAccountIndex by rememberSaveable { mutableIntStateOf(0) }

    // Where back from the scanner should land. Both dashboard entry points set it to DASHBOARD
    // before opening a scan.
    var scanReturnScreen by rememberSaveable { mutableStateOf(Screen.DASHBOARD) }

    // Account discovery state
    var discoveredAccounts by remember { mutableStateOf<Map<String, Any?>?>(null) }
    var discoveringWalletId by remember { mutableStateOf<String?>(null) }

    var fetchError by remember { mutableStateOf<String?>(null) }

    // Send state
    var sendRecipient by rememberSaveable { mutableStateOf("") }
    var sendAmount by rememberSaveable { mutableStateOf("") }
    var sendMemo by rememberSaveable { mutableStateOf("") }
    var sendFee by rememberSaveable { mutableStateOf("") }
    var sendGas by rememberSaveable { mutableStateOf("") }
    var sendGasPrice by rememberSaveable { mutableStateOf("") }

    // Success state
    var successTxHash by rememberSaveable { mutableStateOf("") }
    var successAmount by rememberSaveable { mutableStateOf("") }
    var successCurrency by rememberSaveable { mutableStateOf("") }
    var successRecipient by rememberSaveable { mutableStateOf("") }
    var successRecipientLabel by rememberSaveable { mutableStateOf("") }
    var successFee by rememberSaveable { mutableStateOf("") }
    var successTotalDebited by rememberSaveable { mutableStateOf("") }

    // Sign request state
    var signRequest by remember { mutableStateOf<GridsSignRequest?>(null) }
    var pendingGridsInput by rememberSaveable { mutableStateOf("") }
    var fetchJob by remember { mutableStateOf<Job?>(null) }

    // Fetches the sign request behind a scanned or typed GRIDS input while the fetching screen is shown
    fun handleGridsInput(input: String) {
        // Kept so the fetching screen can display the input and the sign request screen can show
        // it as its origin.
        pendingGridsInput = input
        signRequest = null
        fetchError = null
        navigateTo(Screen.FETCHING_SIGN_REQUEST)
        // Stored so FETCHING_SIGN_REQUEST can cancel the request. Each new input overwrites this
        // reference; the earlier Job is not cancelled here.
        fetchJob = scope.launch {
            try {
                val request = withContext(Dispatchers.IO) {
                    swiss.qpq.gajumaru.core.fetch.SignRequestFetchService().fetchSignRequest(input)
                }
                signRequest = request
                // Pops FETCHING_SIGN_REQUEST before pushing SIGN_REQUEST. Back from the sign
                // request then skips the fetching screen and returns to wherever the input came
                // from.
                navigateBack()
                navigateTo(Screen.SIGN_REQUEST)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                fetchError = e.message
                onError(e.message ?: context.getString(R.string.err_invalid_sign_request))
                navigateBack()
            } finally {
                fetchJob = null
            }
        }
    }

    // Exactly one screen, the top of backStack, is composed. Bare returns inside a branch render
    // nothing for that frame.
    when (currentScreen) {

        Screen.CREATE_WALLET -> {
            CreateWalletScreen(
                onSubmit = { name, networkId ->
                    newWalletName = name
                    newWalletNetworkId = networkId
                    selectedWalletId = ""
                    navigateTo(Screen.SETUP_CHOICE)
                },
                onBack = if (backStack.size > 1) { { navigateBack() } } else null
            )
        }

        Screen.SETUP_CHOICE -> {
            SetupChoiceScreen(
                onCreateNew = {
                    val account = generateAccount(context) ?: run {
                        onError(context.getString(R.string.err_create_wallet_failed))
                        return@SetupChoiceScreen
                    }
                    pendingAccount = account
                    pendingSetupMode = "create"
                    navigateTo(Screen.ACCOUNT_NAMING)
                },
                onRecover = {
                    pendingSetupMode = "recover"
                    navigateTo(Screen.MNEMONIC_RECOVERY)
                },
                onImportQr = { navigateTo(Screen.QR_SCANNER) }
            )
        }

        Screen.MNEMONIC_RECOVERY -> {
            MnemonicRecoveryScreen(
                onRecovered = { words ->
                    val account = recoverAccount(context, words) ?: run {
                        onError(context.getString(R.string.err_recovery_failed))
                        return@MnemonicRecoveryScreen
                    }
                    pendingAccount = account
                    navigateTo(Screen.ACCOUNT_NAMING)
                },
                onBack = { navigateBack() }
            )
        }

        Screen.ACCOUNT_NAMING -> {
            val acc = pendingAccount ?: return
            AccountNamingScreen(
                gajuId = acc.gajuId,
                onSave = { label ->
                    val named = acc.copy(label = label)
                    val walletId = selectedWalletId.ifBlank {
                        walletRepo.createWallet(newWalletName, newWalletNetworkId).id
                    }
                    walletRepo.updateWallet(walletId) { it.copy(accounts = it.accounts + named) }
                    if (pendingSetupMode == "create") {
                        appStateManager.markAccountUnverified(named.id)
                    }
                    appStateManager.incrementWalletsVersion()
                    selectedWalletId = walletId
                    newWalletNetworkId = ""
                    newWalletName = ""
                    pendingSetupMode = null
                    backStack.clear()
                    backStack.add(Screen.DASHBOARD)
                },
                onDone = { navigateBack() }
            )
        }

        Screen.VIEW_MNEMONIC -> {
            // Both values are set together before navigating here. If either is missing, nothing
            // is shown.
            val acc = viewMnemonicAccount ?: return
            val words = viewMnemonicWords ?: return
            ViewMnemonicScreen(
                accountLabel = acc.label,
                mnemonicWords = words,
                onDone = {
                    // Wipe the words before leaving the screen
                    words.forEach { it.fill(0) }
                    viewMnemonicAccount = null
                    viewMnemonicWords = null
                    navigateBack()
                }
            )
        }

        Screen.VERIFY_MNEMONIC -> {
            val acc = verifyMnemonicAccount ?: return
            val words = verifyMnemonicWords ?: return
            MnemonicVerifyScreen(
                accountLabel = acc.label,
                mnemonicWords = words,
                onVerified = {
                    appStateManager.markAccountVerified(acc.id)
                    words.forEach { it.fill(0) }
                    verifyMnemonicAccount = null
                    verifyMnemonicWords = null
                    navigateBack()
                },
                onSkip = {
                    words.forEach { it.fill(0) }
                    verifyMnemonicAccount = null
                    verifyMnemonicWords = null
                    navigateBack()
                }
            )
        }

        Screen.DELETE_CONFIRM -> {
            DeleteConfirmationScreen(
                itemType = deleteTargetType,
                itemName = deleteTargetName,
                onDelete = {
                    if (deleteTargetType == "wallet") {
                        walletRepo.deleteWallet(selectedWalletId)
                    } else {
                        walletRepo.deleteAccount(selectedWalletId, selectedAccountId)
                    }
                    appStateManager.incrementWalletsVersion()
                    backStack.clear()
                    backStack.add(if (walletRepo.listWallets().isEmpty()) Screen.CREATE_WALLET else Screen.DASHBOARD)
                },
                onCancel = { navigateBack() }
            )
        }

        Screen.DASHBOARD -> {
            // Re-read the wallets whenever they change
            val wallets = remember(appState.walletsVersion) {
                walletRepo.listWallets().mapNotNull { walletRepo.loadWallet(it) }
            }
            DashboardScreen(
                wallets = wallets,
                activeWalletIndex = selectedWalletIndex,
                onWalletChanged = { selectedWalletIndex = it },
                activeAccountIndex = selectedAccountIndex,
                onAccountChanged = { selectedAccountIndex = it },
                balanceFormat = GajuFormat.Type.valueOf(appState.balanceFormat),
                balanceUnit = GajuFormat.Unit.valueOf(appState.balanceUnit),
                onSend = {
                    scanReturnScreen = Screen.DASHBOARD
                    sendRecipient = ""
                    sendAmount = ""
                    sendMemo = ""
                    sendFee = ""
                    sendGas = ""
                    sendGasPrice = ""
                    fetchError = null
                    navigateTo(Screen.SEND_FORM)
                },
                onOpenSettings = { navigateTo(Screen.SETTINGS) },
                onScan = {
                    scanReturnScreen = Screen.DASHBOARD
                    sendRecipient = ""
                    sendAmount = ""
                    sendMemo = ""
                    sendFee = ""
                    sendGas = ""
                    sendGasPrice = ""
                    fetchError = null
                    navigateTo(Screen.QR_SCANNER)
                },
                onManageWallet = { walletId ->
                    selectedWalletId = walletId
                    navigateTo(Screen.MANAGE_WALLETS)
                },
                onManageAccount = { walletId, accountId ->
                    selectedWalletId = walletId
                    selectedAccountId = accountId
                    navigateTo(Screen.MANAGE_ACCOUNT)
                },
                onRefreshBalance = { walletId, accountId ->
                    scope.launch {
                        try {
                            withContext(Dispatchers.IO) { walletRepo.refreshBalance(walletId, accountId) }
                            // Bumped only after the IO call returns, so the dashboard re-reads the
                            // wallet with the refreshed balance.
                            appStateManager.incrementWalletsVersion()
                        } catch (e: Exception) {
                            onError(e.message ?: context.getString(R.string.err_balance_refresh_failed))
                        }
                    }
                },
                onAction = { action ->
                    when (action) {
                        "receive" -> navigateTo(Screen.QR_RECEIVE)
                        "refresh" -> {
                            // The cache is cleared before the version bump, so the dashboard's
                            // re-read does not pick up cached balances.
                            walletRepo.clearBalanceCache()
                            appStateManager.incrementWalletsVersion()
                        }
                        else -> {}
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
                onAddWallet = {
                    selectedWalletId = ""
                    navigateTo(Screen.CREATE_WALLET)
                },
                onRenameWallet = { walletId, newName ->
                    walletRepo.updateWallet(walletId) { it.copy(name = newName) }
                    appStateManager.incrementWalletsVersion()
                },
                onDeleteWallet = { walletId ->
                    selectedWalletId = walletId
                    deleteTargetType = "wallet"
                    deleteTargetName = walletRepo.loadWallet(walletId)?.name ?: ""
                    navigateTo(Screen.DELETE_CONFIRM)
                },
                onReorderAccounts = { walletId, accounts ->
                    walletRepo.updateWallet(walletId) { it.copy(accounts = accounts) }
                    appStateManager.incrementWalletsVersion()
                },
                onAddAccount = { walletId, label, index, fromDiscovery ->
                    scope.launch {
                        try {
                            withContext(Dispatchers.IO) { walletRepo.addAccount(context, walletId, label, index) }
                            appStateManager.incrementWalletsVersion()
                            // Adding an account picked from discovery ends discovery for that
                            // wallet. discoveredAccounts itself is left as is.
                            if (fromDiscovery) discoveringWalletId = null
                        } catch (e: Exception) {
                            onError(e.message ?: context.getString(R.string.err_add_account_failed))
                        }
                    }
                },
                onDiscoverAccounts = { walletId, count ->
                    scope.launch {
                        try {
                            val found = withContext(Dispatchers.IO) {
                                walletRepo.discoverAccounts(context, walletId, count)
                            }
                            appStateManager.incrementWalletsVersion()
                            // The wallet id is set together with the results, so the screen shows
                            // the found accounts against the wallet they were discovered for.
                            discoveringWalletId = walletId
                            discoveredAccounts = found
                        } catch (e: Exception) {
                            onError(e.message ?: context.getString(R.string.err_add_account_failed))
                        }
                    }
                },
                discoveredAccounts = discoveredAccounts,
                discoveringWalletId = discoveringWalletId,
                onDismissDiscovery = {
                    discoveredAccounts = null
                    discoveringWalletId = null
                },
                onNavigateBack = { navigateBack() }
            )
        }

        Screen.MANAGE_ACCOUNT -> {
            // Re-read when the selected wallet or walletsVersion changes. If the wallet or account
            // no longer exists, for example after a delete, nothing is rendered.
            val wallet = remember(selectedWalletId, appState.walletsVersion) {
                walletRepo.loadWallet(selectedWalletId)
            } ?: return
            val acc = wallet.accounts.find { it.id == selectedAccountId } ?: return
            val isUnverified = appState.unverifiedAccountIds.contains(acc.id)
            ManageAccountScreen(
                account = acc,
                walletName = wallet.name,
                balanceFormat = GajuFormat.Type.valueOf(appState.balanceFormat),
                balanceUnit = GajuFormat.Unit.valueOf(appState.balanceUnit),
                verificationNeeded = isUnverified,
                onViewMnemonic = {
                    val words = getAccountMnemonic(context, acc.id) ?: run {
                        onError(context.getString(R.string.err_mnemonic_unavailable))
                        return@ManageAccountScreen
                    }
                    viewMnemonicAccount = acc
                    viewMnemonicWords = words
                    navigateTo(Screen.VIEW_MNEMONIC)
                },
                onVerifyMnemonic = {
                    val words = getAccountMnemonic(context, acc.id) ?: run {
                        onError(context.getString(R.string.err_mnemonic_unavailable))
                        return@ManageAccountScreen
                    }
                    verifyMnemonicAccount = acc
                    verifyMnemonicWords = words
                    navigateTo(Screen.VERIFY_MNEMONIC)
                },
                onRename = { label ->
                    walletRepo.updateWallet(wallet.id) { w ->
                        w.copy(accounts = w.accounts.map { if (it.id == acc.id) it.copy(label = label) else it })
                    }
                    appStateManager.incrementWalletsVersion()
                },
                onDelete = {
                    deleteTargetType = "account"
                    deleteTargetName = acc.label
                    navigateTo(Screen.DELETE_CONFIRM)
                }
            )
        }

        Screen.SETTINGS -> {
            SettingsScreen(
                currentFormat = GajuFormat.Type.valueOf(appState.balanceFormat),
                onFormatChange = { appStateManager.setBalanceFormat(it.name) },
                onAction = { action ->
                    when (action) {
                        "clear_wallets" -> {
                            // Deletes every wallet and restarts at CREATE_WALLET with no back
                            // history. "start_fresh" below does the same.
                            walletRepo.listWallets().forEach { walletRepo.deleteWallet(it) }
                            appStateManager.incrementWalletsVersion()
                            backStack.clear()
                            backStack.add(Screen.CREATE_WALLET)
                        }
                        "start_fresh" -> {
                            walletRepo.listWallets().forEach { walletRepo.deleteWallet(it) }
                            appStateManager.incrementWalletsVersion()
                            backStack.clear()
                            backStack.add(Screen.CREATE_WALLET)
                        }
                        "environment_info" -> navigateTo(Screen.ENVIRONMENT_INFO)
                        "back" -> navigateBack()
                        else -> {}
                    }
                }
            )
        }

        Screen.ENVIRONMENT_INFO -> {
            EnvironmentInfoScreen(
                onBack = { navigateBack() }
            )
        }

        Screen.FETCHING_SIGN_REQUEST -> {
            FetchingScreen(
                message = pendingGridsInput,
                onCancel = {
                    fetchJob?.cancel()
                    fetchJob = null
                    navigateBack()
                }
            )
        }

        Screen.QR_SCANNER -> {
            QRScannerScreen(
                onScanned = { input -> handleGridsInput(input) },
                onBack = {
                    fetchError = null
                    navigateBack()
                    if (backStack.last() != scanReturnScreen) {
                        navigateTo(scanReturnScreen)
                    }
                },
                onManualEntry = { navigateTo(Screen.MANUAL_GRIDS_ENTRY) }
            )
        }

        Screen.MANUAL_GRIDS_ENTRY -> {
            ManualGridsEntryScreen(
                onGrids = { raw ->
                    navigateBack() // pop MANUAL_GRIDS_ENTRY so only one fetching screen in stack
                    handleGridsInput(raw)
                },
                onGridsDone = { navigateBack() }
            )
        }

        Screen.SEND_FORM -> {
            // The wallet list is reloaded on every composition and indexed with the dashboard
            // selection. An index past the end yields null instead of throwing.
            val activeWallet = walletRepo.listWallets().mapNotNull { walletRepo.loadWallet(it) }
                .getOrNull(selectedWalletIndex)
            val activeAccount = activeWallet?.accounts?.getOrNull(selectedAccountIndex)
            // With no account at the selected indices, this screen pops itself during composition
            // instead of showing an empty form.
            if (activeAccount == null) {
                onError(context.getString(R.string.err_no_active_account))
                navigateBack()
                return
            }
            SendFormScreen(
                account = activeAccount,
                balanceFormat = GajuFormat.Type.valueOf(appState.balanceFormat),
                balanceUnit = GajuFormat.Unit.valueOf(appState.balanceUnit),
                recipient = sendRecipient,
                amount = sendAmount,
                memo = sendMemo,
                fee = sendFee,
                gas = sendGas,
                gasPrice = sendGasPrice,
                onReview = { recipient, amount, memo, fee, gas, gasPrice ->
                    sendRecipient = recipient
                    sendAmount = amount
                    sendMemo = memo
                    sendFee = fee
                    sendGas = gas
                    sendGasPrice = gasPrice
                    navigateTo(Screen.SEND_REVIEW)
                },
                onSendBack = { navigateBack() }
            )
        }

        Screen.SEND_REVIEW -> {
            val activeWallet = walletRepo.listWallets().mapNotNull { walletRepo.loadWallet(it) }
                .getOrNull(selectedWalletIndex)
            val activeAccount = activeWallet?.accounts?.getOrNull(selectedAccountIndex)
            if (activeWallet == null || activeAccount == null) {
                onError(context.getString(R.string.err_no_active_account))
                navigateBack()
                return
            }
            SendReviewScreen(
                accountLabel = activeAccount.label,
                walletName = activeWallet.name,
                networkId = activeWallet.networkId,
                recipientLabel = "Recipient",
                recipient = sendRecipient,
                amount = sendAmount,
                memo = sendMemo,
                onConfirm = {
                    scope.launch {
                        try {
                            val result = withContext(Dispatchers.IO) {
                                buildAndSignQPQDirect(
                                    context, activeAccount, activeWallet,
                                    sendRecipient, sendAmount, sendFee, sendGas, sendGasPrice, sendMemo
                                )
                            }
                            successTxHash = result.txHash
                            // The currency shown is the balance unit setting's name at the moment
                            // of success.
                            successCurrency = appState.balanceUnit
                            successAmount = sendAmount
                            successRecipient = sendRecipient
                            successRecipientLabel = "Recipient"
                            successFee = result.fee
                            successTotalDebited = result.totalDebited
                            appStateManager.incrementWalletsVersion()
                            // Leaves the stack as DASHBOARD then TRANSACTION_SUCCESS, so the
                            // success screen's done action returns to the dashboard. The send form
                            // and review screens are discarded.
                            backStack.clear()
                            backStack.add(Screen.DASHBOARD)
                            // The version bump above makes the dashboard reload balances when it
                            // is shown again.
                            navigateTo(Screen.TRANSACTION_SUCCESS)
                        } catch (e: Exception) {
                            onError(e.message ?: context.getString(R.string.err_signing_failed))
                        }
                    }
                },
                onReviewDone = { navigateBack() }
            )
        }

        Screen.SIGN_REQUEST -> {
            val wallets = walletRepo.listWallets().mapNotNull { walletRepo.loadWallet(it) }
            val activeWallet = wallets.getOrNull(selectedWalletIndex)
            var activeAccount = activeWallet?.accounts?.getOrNull(selectedAccountIndex)

            // Without a fetched request, for example after recreation clears this remembered
            // value, nothing is rendered.
            val request = signRequest ?: return

            // Match by sign request's publicId (GajuId), not by account index
            if (request.publicId != null && request.publicId != "false") {
                // Searches every loaded wallet for the matching GajuId, not only the active one.
                // If none matches, account resolution fails below.
                activeAccount = wallets.asSequence()
                    .flatMap { it.accounts }
                    .find { it.gajuId == request.publicId }
            }

            // With no matching account, the screen pops itself and reports the error instead of
            // signing with another account.
            val account = activeAccount ?: run {
                onError(context.getString(R.string.err_no_matching_account))
                navigateBack()
                return
            }
            // The raw scanned or typed input is shown as the app origin.
            SignRequestScreen(
                signRequest = request,
                appOrigin = pendingGridsInput,
                accountLabel = account.label,
                gajuId = account.gajuId,
                onSign = {
                    scope.launch {
                        try {
                            withContext(Dispatchers.IO) {
                                signRequestFromJson(context, request, account, activeWallet)
                            }
                        } catch (e: Exception) {
                            onError(e.message ?: context.getString(R.string.err_signing_failed))
                        }
                        // Runs after both a successful and a failed signing, so the sign request
                        // screen always closes once the attempt finishes.
                        navigateBack()
                        pendingGridsInput = ""
                    }
                },
                onDone = { navigateBack() }
            )
        }

        Screen.QR_RECEIVE -> {
            val activeWallet = walletRepo.listWallets().mapNotNull { walletRepo.loadWallet(it) }
                .getOrNull(selectedWalletIndex)
            val activeAccount = activeWallet?.accounts?.getOrNull(selectedAccountIndex)
            if (activeWallet == null || activeAccount == null) {
                onError(context.getString(R.string.err_no_active_account))
                navigateBack()
                return
            }
            QRReceiveScreen(
                account = activeAccount,
                networkId = activeWallet.networkId,
                balanceFormat = GajuFormat.Type.valueOf(appState.balanceFormat),
                balanceUnit = GajuFormat.Unit.valueOf(appState.balanceUnit),
                onReceiveBack = { navigateBack() }
            )
        }

        Screen.TRANSACTION_SUCCESS -> {
            TransactionSuccessScreen(
                amount = successAmount,
                currency = successCurrency,
                recipient = successRecipient,
                transactionId = successTxHash,
                fee = successFee,
                totalDebited = successTotalDebited,
                recipientLabel = successRecipientLabel,
                onSuccessDone = { navigateBack() }
            )
        }
    }
}
