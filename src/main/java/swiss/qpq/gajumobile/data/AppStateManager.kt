/*
 * Holds one AppState in memory as a StateFlow, read once from a JSON file when constructed. Every
 * change rewrites the whole file and then publishes the new value. Each mutator copies the current
 * value with one field changed and passes it to saveState.
 */
package swiss.qpq.gajumobile.data

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.Json
import java.io.File

/**
 * Reads and writes AppState to app_state.json in the app's private files directory.
 */
class AppStateManager(context: Context) {

    private val json = Json { prettyPrint = true }
    private val stateFile: File = File(context.filesDir, "app_state.json")

    /**
     * Initializers run in order, so json and stateFile must be declared above this line, because
     * loading uses them.
     */
    private val _state = MutableStateFlow(loadStateFromFile())
    val state: StateFlow<AppState> = _state.asStateFlow()

    private fun loadStateFromFile(): AppState {
        // A missing file or one that fails to parse yields the all-default AppState.
        if (!stateFile.exists()) return AppState()
        return try {
            json.decodeFromString(AppState.serializer(), stateFile.readText())
        } catch (e: Exception) {
            AppState()
        }
    }

    fun saveState(state: AppState) {
        // The file is written before the flow is updated, so if writeText throws, observers never
        // see an unsaved state.
        stateFile.writeText(json.encodeToString(AppState.serializer(), state))
        _state.value = state
    }

    fun markUnverified(accountId: String) {
        val s = _state.value
        saveState(s.copy(unverifiedAccountIds = s.unverifiedAccountIds + accountId))
    }

    fun markVerified(accountId: String) {
        val s = _state.value
        saveState(s.copy(unverifiedAccountIds = s.unverifiedAccountIds - accountId))
    }

    fun setBalanceFormat(format: String) {
        saveState(_state.value.copy(balanceFormat = format))
    }

    fun setBalanceUnit(unit: String) {
        saveState(_state.value.copy(balanceUnit = unit))
    }

    fun notifyWalletsChanged() {
        val s = _state.value
        // For example, version 3 becomes 4, giving observers a new value to react to.
        saveState(s.copy(walletsVersion = s.walletsVersion + 1))
    }
}
