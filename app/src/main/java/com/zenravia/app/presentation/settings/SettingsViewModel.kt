/*
 * Keeps the settings screen's editable values in one StateFlow. It fills that flow from
 * PreferencesManager when constructed and writes it back only when saveSettings runs. The setters
 * change only the in-memory copy, so edits are lost unless saveSettings is called before the
 * screen goes away. logout and saveSettings run in viewModelScope and report through the flags
 * error, isLoading, saveSuccess and logoutSuccess. The UI clears error and saveSuccess again
 * through clearError and clearSaveSuccess. When the playlist is marked hidden, the URL and
 * credential fields are loaded blank, and the empty checks in saveSettings keep those blanks from
 * reaching storage.
 */
package com.zenravia.app.presentation.settings

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.media.SettingsUiState
import com.zenravia.app.data.local.PreferencesManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Hilt supplies the single PreferencesManager that every load, save and logout call in this class
 * reads and writes.
 */
@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val preferencesManager: PreferencesManager
) : ViewModel() {

    /**
     * This is the only mutable state. Every change goes through update, which retries its copy
     * lambda if another write lands first, so concurrent setters don't drop each other's field
     * changes. uiState exposes it read-only.
     */
    private val mutableUiState = MutableStateFlow(SettingsUiState())
    val uiState: StateFlow<SettingsUiState> = mutableUiState.asStateFlow()

    /**
     * This runs inside the constructor, so the stored values replace the SettingsUiState()
     * defaults before any collector can read uiState.
     */
    init {
        loadSettings()
    }

    /**
     * Reads every preference synchronously on the caller's thread. Calling it again replaces any
     * unsaved edits in the state with what is stored.
     */
    fun loadSettings() {
        // Read once and reused. When true, the six URL and credential fields become "" even if
        // values are stored. For example, a stored server URL still shows as "". The rest of the
        // settings load normally.
        val isHidden = preferencesManager.isPlaylistHiddenFromUser()

        // Each getter that returns null falls back to the literal after the elvis, such as
        // "Built-in" or "UTC". A stored non-null value, even an empty string, is kept. Both
        // username/password pairs come from the same getters, so they start out equal.
        mutableUiState.update { currentState ->
            currentState.copy(
                // Playlist Settings - Load from PreferencesManager
                username = if (isHidden) "" else (preferencesManager.getUsername() ?: ""),
                password = if (isHidden) "" else (preferencesManager.getPassword() ?: ""),
                m3uUrl = if (isHidden) "" else (preferencesManager.getM3UUrl() ?: ""),

                // Xtream Settings
                xtreamServerUrl = if (isHidden) "" else (preferencesManager.getServerUrl() ?: ""),
                xtreamUsername = if (isHidden) "" else (preferencesManager.getUsername() ?: ""),
                xtreamPassword = if (isHidden) "" else (preferencesManager.getPassword() ?: ""),
                autoLogin = preferencesManager.getAutoLogin(),

                // Playback Settings
                selectedPlayer = preferencesManager.getSelectedPlayer() ?: "Built-in",
                hardwareDecoding = preferencesManager.getHardwareDecoding(),
                bufferSize = preferencesManager.getBufferSize() ?: "Medium",
                autoFrameRate = preferencesManager.getAutoFrameRate(),
                aspectRatio = preferencesManager.getAspectRatio() ?: "16:9",
                audioTrack = preferencesManager.getAudioTrack() ?: "Default",
                subtitlesEnabled = preferencesManager.getSubtitlesEnabled(),
                subtitleSize = preferencesManager.getSubtitleSize(),
                subtitleColor = preferencesManager.getSubtitleColor() ?: "White",
                resumePlayback = preferencesManager.getResumePlayback(),

                // Network Settings
                connectionTimeout = preferencesManager.getConnectionTimeout(),
                bufferSizeNetwork = preferencesManager.getBufferSizeNetwork(),
                retryAttempts = preferencesManager.getRetryAttempts(),

                // Proxy Settings
                useHttpProxy = preferencesManager.getUseHttpProxy(),
                proxyHost = preferencesManager.getProxyHost() ?: "",
                proxyPort = preferencesManager.getProxyPort() ?: "",
                proxyUsername = preferencesManager.getProxyUsername() ?: "",
                proxyPassword = preferencesManager.getProxyPassword() ?: "",

                // EPG Settings
                epgEnabled = preferencesManager.getEpgEnabled(),
                epgUrl = preferencesManager.getEpgUrl() ?: "",
                epgRefreshInterval = preferencesManager.getEpgRefreshInterval(),
                epgTimezone = preferencesManager.getEpgTimezone() ?: "UTC",

                // Appearance Settings
                themeMode = preferencesManager.getThemeMode() ?: "Dark",
                accentColor = preferencesManager.getAccentColor() ?: "Cyan",
                fontSize = preferencesManager.getFontSize() ?: "Medium",
                showChannelNumbers = preferencesManager.getShowChannelNumbers(),
                showChannelLogos = preferencesManager.getShowChannelLogos(),
                gridColumns = preferencesManager.getGridColumns(),

                // Parental Control
                parentalEnabled = preferencesManager.getParentalEnabled(),
                parentalPin = preferencesManager.getParentalPin() ?: "",
                blockAdultContent = preferencesManager.getBlockAdultContent(),
                maxRating = preferencesManager.getMaxRating() ?: "TV-MA",

                // Recording Settings
                recordingEnabled = preferencesManager.getRecordingEnabled(),
                recordingPath = preferencesManager.getRecordingPath() ?: "/storage/emulated/0/StreamX/Recordings",
                recordingFormat = preferencesManager.getRecordingFormat() ?: "TS",
                maxRecordingSize = preferencesManager.getMaxRecordingSize(),

                // Advanced Settings
                debugMode = preferencesManager.getDebugMode(),
                logLevel = preferencesManager.getLogLevel() ?: "Error",
                clearCacheOnExit = preferencesManager.getClearCacheOnExit(),
                customUserAgent = preferencesManager.getCustomUserAgent() ?: "",
                maxConcurrentStreams = preferencesManager.getMaxConcurrentStreams(),
                preloadChannels = preferencesManager.getPreloadChannels(),
                hardwareAcceleration = preferencesManager.getHardwareAcceleration(),
                lowLatencyMode = preferencesManager.getLowLatencyMode(),

                hideFromUser = isHidden
            )
        }
    }

    /**
     * Runs in viewModelScope, whose default dispatcher is the main thread, so the three preference
     * calls run there in order.
     */
    fun logout() {
        viewModelScope.launch {
            try {
                // If any of these three calls throws, the later ones are skipped and the fields
                // below stay filled. Only the error message is set.
                preferencesManager.clearCredentials()
                preferencesManager.clearPlaylistPreferences()
                preferencesManager.setLoggedIn(false)

                // Only the six URL and credential fields are blanked. Every other setting stays as
                // it was in the state.
                mutableUiState.update { it.copy(
                    username = "",
                    password = "",
                    m3uUrl = "",
                    xtreamServerUrl = "",
                    xtreamUsername = "",
                    xtreamPassword = "",
                    logoutSuccess = true
                )}
            } catch (e: Exception) {
                // The message is built from e.message, so an exception without a message yields
                // "Logout failed: null".
                Log.e("SettingsViewModel", "Logout failed", e)
                mutableUiState.update { it.copy(error = "Logout failed: ${e.message}") }
            }
        }
    }


    /**
     * Marks loading and clears any old error before the coroutine starts, so the UI sees isLoading
     * at once.
     */
    fun saveSettings() {
        mutableUiState.update { it.copy(isLoading = true, error = null) }
        viewModelScope.launch {
            try {
                // One snapshot is taken, and every write below uses it. Edits made after this read
                // are not part of this save.
                val state = mutableUiState.value

                Log.d("SettingsViewModel", "Saving settings - selectedPlayer: ${state.selectedPlayer}")

                // Save M3U playlist URL
                if (state.m3uUrl.isNotEmpty()) {
                    // An empty URL is skipped rather than written, so blanking the field does not
                    // erase a stored URL. This also keeps the blanks loaded for a hidden playlist
                    // from overwriting storage.
                    preferencesManager.saveM3UUrl(state.m3uUrl)
                }

                // Save Xtream credentials
                if (state.xtreamServerUrl.isNotEmpty() && state.xtreamUsername.isNotEmpty() && state.xtreamPassword.isNotEmpty()) {
                    // All three fields must be non-empty. For example, a server and username with
                    // an empty password write nothing, and the stored credentials stay as they
                    // were.
                    preferencesManager.saveLoginCredentials(
                        state.xtreamServerUrl,
                        state.xtreamUsername,
                        state.xtreamPassword
                    )
                }

                // Save all settings
                preferencesManager.setAutoLogin(state.autoLogin)
                // From here on, each value is written without any check, empty strings included.
                // If a call throws, the writes before it remain stored and the ones after it are
                // skipped.
                preferencesManager.setSelectedPlayer(state.selectedPlayer)
                preferencesManager.setHardwareDecoding(state.hardwareDecoding)
                preferencesManager.setBufferSize(state.bufferSize)
                preferencesManager.setAutoFrameRate(state.autoFrameRate)
                preferencesManager.setAspectRatio(state.aspectRatio)
                preferencesManager.setAudioTrack(state.audioTrack)
                preferencesManager.setSubtitlesEnabled(state.subtitlesEnabled)
                preferencesManager.setSubtitleSize(state.subtitleSize)
                preferencesManager.setSubtitleColor(state.subtitleColor)
                preferencesManager.setResumePlayback(state.resumePlayback)
                preferencesManager.setConnectionTimeout(state.connectionTimeout)
                preferencesManager.setBufferSizeNetwork(state.bufferSizeNetwork)
                preferencesManager.setRetryAttempts(state.retryAttempts)
                preferencesManager.setUseHttpProxy(state.useHttpProxy)
                preferencesManager.setProxyHost(state.proxyHost)
                preferencesManager.setProxyPort(state.proxyPort)
                preferencesManager.setProxyUsername(state.proxyUsername)
                preferencesManager.setProxyPassword(state.proxyPassword)
                preferencesManager.setEpgEnabled(state.epgEnabled)
                preferencesManager.setEpgUrl(state.epgUrl)
                preferencesManager.setEpgRefreshInterval(state.epgRefreshInterval)
                preferencesManager.setEpgTimezone(state.epgTimezone)
                preferencesManager.setThemeMode(state.themeMode)
                preferencesManager.setAccentColor(state.accentColor)
                preferencesManager.setFontSize(state.fontSize)
                preferencesManager.setShowChannelNumbers(state.showChannelNumbers)
                preferencesManager.setShowChannelLogos(state.showChannelLogos)
                preferencesManager.setGridColumns(state.gridColumns)
                preferencesManager.setParentalEnabled(state.parentalEnabled)
                preferencesManager.setParentalPin(state.parentalPin)
                preferencesManager.setBlockAdultContent(state.blockAdultContent)
                preferencesManager.setMaxRating(state.maxRating)
                preferencesManager.setRecordingEnabled(state.recordingEnabled)
                preferencesManager.setRecordingPath(state.recordingPath)
                preferencesManager.setRecordingFormat(state.recordingFormat)
                preferencesManager.setMaxRecordingSize(state.maxRecordingSize)
                preferencesManager.setDebugMode(state.debugMode)
                preferencesManager.setLogLevel(state.logLevel)
                preferencesManager.setClearCacheOnExit(state.clearCacheOnExit)
                preferencesManager.setCustomUserAgent(state.customUserAgent)
                preferencesManager.setMaxConcurrentStreams(state.maxConcurrentStreams)
                preferencesManager.setPreloadChannels(state.preloadChannels)
                preferencesManager.setHardwareAcceleration(state.hardwareAcceleration)
                preferencesManager.setLowLatencyMode(state.lowLatencyMode)
                // Sets saveSuccess only after every write has returned. The UI resets it through
                // clearSaveSuccess.
                mutableUiState.update { it.copy(isLoading = false, error = null, saveSuccess = true) }
            } catch (e: Exception) {
                Log.e("SettingsViewModel", "Failed to save settings", e)
                // Clears isLoading on failure too, so the UI never stays in a loading state after
                // an exception.
                mutableUiState.update { it.copy(error = "Failed to save settings: ${e.message}", isLoading = false, saveSuccess = false) }
            }
        }
    }

    /**
     * Clears only the error message. No setting or stored value changes.
     */
    fun clearError() {
        mutableUiState.update { it.copy(error = null) }
    }

    /**
     * Clears only the saveSuccess flag. No setting or stored value changes.
     */
    fun clearSaveSuccess() {
        mutableUiState.update { it.copy(saveSuccess = false) }
    }

    /**
     * Resets to the constructor defaults of SettingsUiState, not to the stored preferences.
     * Nothing persisted changes. hideFromUser is kept, so a provider-managed playlist stays
     * hidden.
     */
    fun resetState() {
        // If saveSettings is called afterwards, these constructor defaults are written over the
        // stored settings, except where the URL and credential checks skip empty values.
        mutableUiState.value = SettingsUiState(hideFromUser = mutableUiState.value.hideFromUser)
    }

    // Playlist Settings
    fun setUsername(value: String) { mutableUiState.update { it.copy(username = value) } }
    fun setPassword(value: String) { mutableUiState.update { it.copy(password = value) } }
    fun setM3UUrl(value: String) { mutableUiState.update { it.copy(m3uUrl = value) } }
    fun setPlaylistName(value: String) { mutableUiState.update { it.copy(playlistName = value) } }

    // Playback Settings
    fun setSelectedPlayer(value: String) { mutableUiState.update { it.copy(selectedPlayer = value) } }
    /**
     * Each setter replaces one field through update and touches no storage. The value reaches
     * PreferencesManager only through saveSettings.
     */
    fun setHardwareDecoding(value: Boolean) { mutableUiState.update { it.copy(hardwareDecoding = value) } }
    fun setBufferSize(value: String) { mutableUiState.update { it.copy(bufferSize = value) } }
    fun setAutoFrameRate(value: Boolean) { mutableUiState.update { it.copy(autoFrameRate = value) } }
    fun setAspectRatio(value: String) { mutableUiState.update { it.copy(aspectRatio = value) } }
    fun setAudioTrack(value: String) { mutableUiState.update { it.copy(audioTrack = value) } }
    fun setSubtitlesEnabled(value: Boolean) { mutableUiState.update { it.copy(subtitlesEnabled = value) } }
    /**
     * The Float is stored as given, with no range check here.
     */
    fun setSubtitleSize(value: Float) { mutableUiState.update { it.copy(subtitleSize = value) } }
    fun setSubtitleColor(value: String) { mutableUiState.update { it.copy(subtitleColor = value) } }
    fun setResumePlayback(value: Boolean) { mutableUiState.update { it.copy(resumePlayback = value) } }

    // Network Settings
    fun setConnectionTimeout(value: Int) { mutableUiState.update { it.copy(connectionTimeout = value) } }
    /**
     * The Int setters accept any value, zero and negatives included. Whatever is set here is what
     * saveSettings writes.
     */
    fun setBufferSizeNetwork(value: Int) { mutableUiState.update { it.copy(bufferSizeNetwork = value) } }
    fun setRetryAttempts(value: Int) { mutableUiState.update { it.copy(retryAttempts = value) } }

    // Xtream Settings
    fun setAutoLogin(value: Boolean) { mutableUiState.update { it.copy(autoLogin = value) } }
    /**
     * These edit the Xtream trio. saveSettings persists it only when all three are non-empty.
     */
    fun setXServerUrl(value: String) { mutableUiState.update { it.copy(xtreamServerUrl = value) } }
    fun setXUsername(value: String) { mutableUiState.update { it.copy(xtreamUsername = value) } }
    fun setXPassword(value: String) { mutableUiState.update { it.copy(xtreamPassword = value) } }
    fun setPortalUrl(value: String) { mutableUiState.update { it.copy(portalUrl = value) } }

    // Proxy Settings
    fun setUseHttpProxy(value: Boolean) { mutableUiState.update { it.copy(useHttpProxy = value) } }
    fun setProxyHost(value: String) { mutableUiState.update { it.copy(proxyHost = value) } }
    /**
     * The port is kept as a String, so it is not checked as a number at this point.
     */
    fun setProxyPort(value: String) { mutableUiState.update { it.copy(proxyPort = value) } }
    fun setProxyUsername(value: String) { mutableUiState.update { it.copy(proxyUsername = value) } }
    fun setProxyPassword(value: String) { mutableUiState.update { it.copy(proxyPassword = value) } }

    // EPG Settings
    fun setEpgEnabled(value: Boolean) { mutableUiState.update { it.copy(epgEnabled = value) } }
    fun setEpgUrl(value: String) { mutableUiState.update { it.copy(epgUrl = value) } }
    fun setEpgRefreshInterval(value: Int) { mutableUiState.update { it.copy(epgRefreshInterval = value) } }
    fun setEpgTimezone(value: String) { mutableUiState.update { it.copy(epgTimezone = value) } }

    // Appearance Settings
    fun setThemeMode(value: String) { mutableUiState.update { it.copy(themeMode = value) } }
    fun setAccentColor(value: String) { mutableUiState.update { it.copy(accentColor = value) } }
    fun setFontSize(value: String) { mutableUiState.update { it.copy(fontSize = value) } }
    fun setShowChannelNumbers(value: Boolean) { mutableUiState.update { it.copy(showChannelNumbers = value) } }
    fun setShowChannelLogos(value: Boolean) { mutableUiState.update { it.copy(showChannelLogos = value) } }
    /**
     * No lower or upper bound is applied to the column count here.
     */
    fun setGridColumns(value: Int) { mutableUiState.update { it.copy(gridColumns = value) } }

    // Parental Control
    fun setParentalEnabled(value: Boolean) { mutableUiState.update { it.copy(parentalEnabled = value) } }
    /**
     * The PIN is kept as typed, and saveSettings writes it unconditionally, so an empty PIN
     * replaces a stored one.
     */
    fun setParentalPin(value: String) { mutableUiState.update { it.copy(parentalPin = value) } }
    fun setBlockAdultContent(value: Boolean) { mutableUiState.update { it.copy(blockAdultContent = value) } }
    fun setMaxRating(value: String) { mutableUiState.update { it.copy(maxRating = value) } }

    // Recording Settings
    fun setRecordingEnabled(value: Boolean) { mutableUiState.update { it.copy(recordingEnabled = value) } }
    fun setRecordingPath(value: String) { mutableUiState.update { it.copy(recordingPath = value) } }
    fun setRecordingFormat(value: String) { mutableUiState.update { it.copy(recordingFormat = value) } }
    fun setMaxRecordingSize(value: Int) { mutableUiState.update { it.copy(maxRecordingSize = value) } }

    // Advanced Settings
    fun setDebugMode(value: Boolean) { mutableUiState.update { it.copy(debugMode = value) } }
    fun setLogLevel(value: String) { mutableUiState.update { it.copy(logLevel = value) } }
    fun setClearCacheOnExit(value: Boolean) { mutableUiState.update { it.copy(clearCacheOnExit = value) } }
    fun setCustomUserAgent(value: String) { mutableUiState.update { it.copy(customUserAgent = value) } }
    /**
     * Like the other Int setters, this accepts any value, which saveSettings then writes as is.
     */
    fun setMaxConcurrentStreams(value: Int) { mutableUiState.update { it.copy(maxConcurrentStreams = value) } }
    fun setPreloadChannels(value: Boolean) { mutableUiState.update { it.copy(preloadChannels = value) } }
    fun setHardwareAcceleration(value: Boolean) { mutableUiState.update { it.copy(hardwareAcceleration = value) } }
    fun setLowLatencyMode(value: Boolean) { mutableUiState.update { it.copy(lowLatencyMode = value) } }
}
