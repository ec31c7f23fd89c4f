/*
 * Runs four kinds of login (Xtream, VOD API, M3U URL and M3U file) and reports their progress
 * through one observable UI state. Each login first validates its input and returns early with an
 * error. Otherwise it sets isLoading and, in viewModelScope, asks the repository to authenticate.
 * On success it stores the login type and the logged-in flag before setting isSuccess. A false
 * result or an exception ends with isLoading cleared and an errorMessage set. getSavedCredentials
 * rebuilds saved login data from preferences in a fixed priority order.
 */
package com.zenravia.app.presentation.login

import android.net.Uri
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.media.LoginCredentials
import app.media.LoginUiState
import com.zenravia.app.data.local.PreferencesManager
import com.zenravia.app.data.manager.PlayrAiManager
import com.zenravia.app.data.repository.IPTVRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class LoginViewModel @Inject constructor(
    private val repository: IPTVRepository,
    private val preferencesManager: PreferencesManager,
    private val playrAiManager: PlayrAiManager
) : ViewModel() {

    /**
     * Only this class writes the flow. Each change goes through update with copy, so any field a
     * step leaves out keeps its old value; for example, selectedUri survives a failed login.
     */
    private val _uiState = MutableStateFlow(LoginUiState())
    val uiState: StateFlow<LoginUiState> = _uiState.asStateFlow()

    fun loginWithXtream(serverUrl: String, username: String, password: String, saveCredentials: Boolean) {
        if (!areXtreamFieldsValid(serverUrl, username, password)) {
            _uiState.update { it.copy(errorMessage = "Please fill all fields correctly") }
            return
        }

        _uiState.update { it.copy(isLoading = true, errorMessage = null) }

        viewModelScope.launch {
            try {
                // A false result and a thrown exception give different messages: "Authentication
                // failed" for false, and "Network error" plus the exception text for an exception.
                val success = repository.loginXtream(serverUrl, username, password)
                if (success) {
                    if (saveCredentials) {
                        preferencesManager.saveLoginCredentials(serverUrl, username, password)
                    }
                    // The login type and logged-in flag are written even when saveCredentials is
                    // false. The session counts as logged in even though the server, username and
                    // password are not stored.
                    preferencesManager.setLoginType("xtream")
                    preferencesManager.setLoggedIn(true)
                    // Initialize heartbeat
                    try { playrAiManager.initialize() } catch (e: Exception) { Log.e("LoginViewModel", "Failed to initialize heartbeat", e) }

                    // Register user credentials
                    try { playrAiManager.registerUserCredentials("xtream", serverUrl, username) } catch (e: Exception) { Log.d("LoginViewModel", "Failed to register user credentials: ${e.message}") }

                    // isSuccess is set only after the heartbeat and registration calls. Each of
                    // those has its own try, so a failure is just logged. Without those inner
                    // tries, the outer catch would report a network error after preferences
                    // already say the user is logged in.
                    _uiState.update { it.copy(isLoading = false, isSuccess = true) }
                } else {
                    _uiState.update { it.copy(isLoading = false, errorMessage = "Authentication failed") }
                }
            } catch (e: Exception) {
                _uiState.update { it.copy(isLoading = false, errorMessage = "Network error: ${e.message}") }
            }
        }
    }

    /**
     * Follows the same order as the Xtream login, but stores credentials through
     * saveVodApiCredentials and records the type "vod_api".
     */
    fun loginWithVodApi(vodApiUrl: String, username: String, password: String, saveCredentials: Boolean) {
        if (!areVodApiFieldsValid(vodApiUrl, username, password)) {
            _uiState.update { it.copy(errorMessage = "Please fill all fields correctly") }
            return
        }

        _uiState.update { it.copy(isLoading = true, errorMessage = null) }

        viewModelScope.launch {
            try {
                val success = repository.loginVodApi(vodApiUrl, username, password)
                if (success) {
                    if (saveCredentials) {
                        preferencesManager.saveVodApiCredentials(vodApiUrl, username, password)
                    }
                    preferencesManager.setLoginType("vod_api")
                    preferencesManager.setLoggedIn(true)
                    // Initialize heartbeat
                    try { playrAiManager.initialize() } catch (e: Exception) { Log.e("LoginViewModel", "Failed to initialize heartbeat", e) }

                    // Register user credentials
                    try { playrAiManager.registerUserCredentials("vod_api", vodApiUrl, username) } catch (e: Exception) { Log.d("LoginViewModel", "Failed to register VOD API user credentials: ${e.message}") }

                    _uiState.update { it.copy(isLoading = false, isSuccess = true) }
                } else {
                    _uiState.update { it.copy(isLoading = false, errorMessage = "VOD API Authentication failed") }
                }
            } catch (e: Exception) {
                _uiState.update { it.copy(isLoading = false, errorMessage = "Network error: ${e.message}") }
            }
        }
    }

    fun loginWithM3UUrl(m3uUrl: String, saveCredentials: Boolean) {
        if (!isValidM3uUrl(m3uUrl)) {
            _uiState.update { it.copy(errorMessage = "Please enter a valid M3U URL") }
            return
        }

        _uiState.update { it.copy(isLoading = true, errorMessage = null) }

        viewModelScope.launch {
            try {
                Log.d("LoginViewModel", "Attempting M3U URL login: $m3uUrl")
                val success = repository.loginM3UUrl(m3uUrl)
                Log.d("LoginViewModel", "M3U URL login result: $success")
                // Here a false result from the repository is reported to the user as a playlist
                // with no channels.
                if (success) {
                    if (saveCredentials) {
                        preferencesManager.saveM3UUrl(m3uUrl)
                    }
                    preferencesManager.setLoginType("m3u_url")
                    // This path calls registerUserCredentials only. It never calls
                    // playrAiManager.initialize(), unlike the Xtream and VOD API logins.
                    preferencesManager.setLoggedIn(true)
                    // Register user credentials
                    try { playrAiManager.registerUserCredentials("m3u_url", m3uUrl = m3uUrl) } catch (e: Exception) { Log.d("LoginViewModel", "Failed to register M3U user credentials: ${e.message}") }

                    _uiState.update { it.copy(isLoading = false, isSuccess = true) }
                } else {
                    Log.e("LoginViewModel", "M3U URL login failed: no channels parsed")
                    _uiState.update { it.copy(isLoading = false, errorMessage = "Failed to load playlist - no channels found") }
                }
            } catch (e: Exception) {
                Log.e("LoginViewModel", "M3U URL login error: ${e.message}", e)
                // When the exception has no message, this fixed text is used so the user still
                // sees a readable error.
                val errorMsg = e.message ?: "Unknown network error occurred"
                _uiState.update { it.copy(isLoading = false, errorMessage = "Network error: $errorMsg") }
            }
        }
    }

    /**
     * The file comes from the current state snapshot, so setSelectedUri must have been called
     * first; otherwise this only sets an error.
     */
    fun loginWithM3UFile(saveCredentials: Boolean) {
        val selectedUri = _uiState.value.selectedUri
        if (selectedUri == null) {
            _uiState.update { it.copy(errorMessage = "Please select an M3U file") }
            return
        }

        _uiState.update { it.copy(isLoading = true, errorMessage = null) }

        viewModelScope.launch {
            try {
                Log.d("LoginViewModel", "Attempting M3U file login: $selectedUri")
                val success = repository.loginM3UFile(selectedUri)
                Log.d("LoginViewModel", "M3U file login result: $success")
                if (success) {
                    if (saveCredentials) {
                        // Only a boolean flag is stored, not the Uri. getSavedCredentials can
                        // therefore return the login type but no file location.
                        preferencesManager.setM3UFileSaved(true)
                    }
                    preferencesManager.setLoginType("m3u_file")
                    preferencesManager.setLoggedIn(true)
                    // Register user credentials
                    // M3U file login doesn't have a URL, so register just the login type
                    try { playrAiManager.registerUserCredentials("m3u_file") } catch (e: Exception) { Log.d("LoginViewModel", "Failed to register M3U file user credentials: ${e.message}") }

                    _uiState.update { it.copy(isLoading = false, isSuccess = true) }
                } else {
                    Log.e("LoginViewModel", "M3U file login failed: no channels parsed")
                    _uiState.update { it.copy(isLoading = false, errorMessage = "Failed to parse M3U file - no channels found") }
                }
            } catch (e: Exception) {
                Log.e("LoginViewModel", "M3U file login error: ${e.message}", e)
                _uiState.update { it.copy(isLoading = false, errorMessage = "Error reading file: ${e.message}") }
            }
        }
    }

    /**
     * Replaces the selected file but leaves errorMessage unchanged, so an earlier "Please select
     * an M3U file" message stays until the next login attempt.
     */
    fun setSelectedUri(uri: Uri) {
        _uiState.update { it.copy(selectedUri = uri) }
    }

    /**
     * Returns null at once when the playlist is hidden from the user, before any stored value is
     * read.
     */
    fun getSavedCredentials(): LoginCredentials? {
        // If playlist is hidden from user, do not expose credentials at all
        if (preferencesManager.isPlaylistHiddenFromUser()) return null
        val serverUrl = preferencesManager.getServerUrl()
        val username = preferencesManager.getUsername()
        val password = preferencesManager.getPassword()
        val m3uUrl = preferencesManager.getM3UUrl()
        val loginType = preferencesManager.getLoginType()
        val isM3USaved = preferencesManager.isM3UFileSaved()
        val vodApiUrl = preferencesManager.getVodApiUrl()
        val vodApiUsername = preferencesManager.getVodApiUsername()
        val vodApiPassword = preferencesManager.getVodApiPassword()


        // The branches are checked in order and the first match wins. A complete Xtream triple
        // takes priority even if the stored type is "vod_api". That result also carries any saved
        // VOD fields, and its type falls back to "xtream" only when none is stored.
        return when {
            // Xtream Codes credentials
            !serverUrl.isNullOrEmpty() && !username.isNullOrEmpty() && !password.isNullOrEmpty() -> {
                LoginCredentials(
                    serverUrl = serverUrl,
                    username = username,
                    password = password,
                    vodApiUrl = vodApiUrl,
                    vodApiUsername = vodApiUsername,
                    vodApiPassword = vodApiPassword,
                    loginType = loginType ?: "xtream"
                )
            }
            // VOD API credentials
            !vodApiUrl.isNullOrEmpty() && !vodApiUsername.isNullOrEmpty() && !vodApiPassword.isNullOrEmpty() -> {
                // Reached only when at least one Xtream field is null or empty. The type is always
                // "vod_api" here, whatever the stored login type says.
                LoginCredentials(
                    vodApiUrl = vodApiUrl,
                    vodApiUsername = vodApiUsername,
                    vodApiPassword = vodApiPassword,
                    loginType = "vod_api"
                )
            }
            // M3U URL credentials
            !m3uUrl.isNullOrEmpty() -> {
                // Uses the stored type when there is one and "m3u_url" otherwise. A saved M3U URL
                // therefore hides a saved-file flag in the branch below.
                LoginCredentials(
                    m3uUrl = m3uUrl,
                    loginType = loginType ?: "m3u_url"
                )
            }
            // M3U file saved
            isM3USaved && loginType == "m3u_file" -> {
                // Matches only when the saved-file flag is set and the stored type is exactly
                // "m3u_file". The result carries no URL or account fields.
                LoginCredentials(loginType = "m3u_file")
            }
            else -> null
        }
    }

    /**
     * A public check that loginWithM3UUrl uses before it starts loading.
     */
    fun isValidM3uUrl(url: String): Boolean {
        return url.isNotBlank() && (url.startsWith("http://") || url.startsWith("https://"))
    }
    
    /**
     * isNotBlank rejects strings made only of spaces. For example, a username of "   " fails, and
     * the Xtream login then shows "Please fill all fields correctly".
     */
    fun areXtreamFieldsValid(serverUrl: String, username: String, password: String): Boolean {
        return serverUrl.isNotBlank() && username.isNotBlank() && password.isNotBlank()
    }

    /**
     * Uses the same blank-only rule as the Xtream check, applied to the VOD API URL, username and
     * password.
     */
    fun areVodApiFieldsValid(vodApiUrl: String, username: String, password: String): Boolean {
        return vodApiUrl.isNotBlank() && username.isNotBlank() && password.isNotBlank()
    }

}
