/*
 * Keeps the app's login credentials, account flags and user settings in one private
 * SharedPreferences file, behind typed getters and setters over fixed string keys. One injected
 * instance opens the file once when it is built, and every method reads or writes through that one
 * handle, so all callers share the same stored state. Methods that save credentials also set the
 * logged-in flag in the same edit, clearCredentials lowers it, and clearAll wipes every key,
 * settings included. Credential getters return null when nothing is stored, while settings getters
 * fall back to built-in defaults. All writes use apply() except setLoginType, which uses commit().
 */
package com.zenravia.app.data.local

import android.content.Context
import android.content.SharedPreferences
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Hilt keeps one instance for the whole application component, so every consumer that injects this
 * class sees the same prefs handle and the same cached values.
 */
@Singleton
class PreferencesManager @Inject constructor(
    @ApplicationContext private val context: Context
) {

    /**
     * These strings are the names stored on disk. Renaming a key orphans any value already saved
     * under the old name. Each key must also keep a single value type, because reading a key with
     * a different typed getter throws ClassCastException.
     */
    companion object {
        /**
         * Changing this name opens a different, empty file, so every getter falls back to its
         * default and every credential reads as null.
         */
        private const val PREF_NAME = "playr_iptv_prefs"
        private const val KEY_SERVER_URL = "server_url"
        private const val KEY_USERNAME = "username"
        private const val KEY_PASSWORD = "password"
        private const val KEY_M3U_URL = "m3u_url"
        private const val KEY_VOD_API_URL = "vod_api_url"
        private const val KEY_VOD_API_USERNAME = "vod_api_username"
        private const val KEY_VOD_API_PASSWORD = "vod_api_password"
        /**
         * Several save methods set this flag to true and clearCredentials sets it to false.
         * Nothing derives it from whether credentials are actually stored.
         */
        private const val KEY_IS_LOGGED_IN = "is_logged_in"
        private const val KEY_LOGIN_TYPE = "login_type"
        private const val KEY_HIDE_FROM_USER = "hide_from_user"
        private const val KEY_DISCLAIMER_DISMISSED = "disclaimer_dismissed"
        private const val KEY_M3U_FILE_SAVED = "m3u_file_saved"
        /**
         * Set only by setPendingAssignment. savePlaylistCredentials resets it to false, and
         * clearPlaylistPreferences removes it.
         */
        private const val KEY_PENDING_ASSIGNMENT = "pending_assignment"
        private const val KEY_ASSIGNMENT_ID = "assignment_id"
        private const val KEY_PLAYRAI_REGISTERED = "playrai_registered"
        private const val KEY_PLAYRAI_DEVICE_ID = "playrai_device_id"
        private const val KEY_AUTO_LOGIN = "auto_login"

        // Advanced options
        private const val KEY_USE_HTTP_PROXY = "use_http_proxy"
        private const val KEY_PROXY_HOST = "proxy_host"
        /**
         * The port is stored as a String, not an Int. Callers must parse it and handle the empty
         * string that the getter returns when no port is set.
         */
        private const val KEY_PROXY_PORT = "proxy_port"
        private const val KEY_PROXY_USERNAME = "proxy_username"
        private const val KEY_PROXY_PASSWORD = "proxy_password"
        /**
         * This is separate from KEY_BUFFER_SIZE below. This key holds an Int (default 2048), while
         * that one holds a String label (default "Medium"), so the two must not be read with each
         * other's getter.
         */
        private const val KEY_BUFFER_SIZE_NETWORK = "buffer_size_network"

        // Media Player Options
        private const val KEY_SELECTED_PLAYER = "selected_player"
        private const val KEY_HARDWARE_DECODING = "hardware_decoding"
        private const val KEY_SUBTITLES_ENABLED = "subtitles_enabled"
        private const val KEY_AUDIO_TRACK = "audio_track"
        private const val KEY_SUBTITLE_SIZE = "subtitle_size"
        private const val KEY_SUBTITLE_COLOR = "subtitle_color"
        private const val KEY_BUFFER_SIZE = "buffer_size"
        private const val KEY_AUTO_FRAME_RATE = "auto_frame_rate"
        private const val KEY_ASPECT_RATIO = "aspect_ratio"

        // EPG Options
        private const val KEY_EPG_ENABLED = "epg_enabled"
        private const val KEY_EPG_URL = "epg_url"
        private const val KEY_EPG_REFRESH_INTERVAL = "epg_refresh_interval"
        private const val KEY_EPG_TIMEZONE = "epg_timezone"
        private const val KEY_SHOW_CHANNEL_NUMBERS = "show_channel_numbers"
        private const val KEY_SHOW_CHANNEL_LOGOS = "show_channel_logos"

        // Parental Control Options
        private const val KEY_PARENTAL_ENABLED = "parental_enabled"
        private const val KEY_PARENTAL_PIN = "parental_pin"
        private const val KEY_MAX_RATING = "max_rating"
        private const val KEY_BLOCK_ADULT_CONTENT = "block_adult_content"

        // Performance & Advanced Options
        private const val KEY_HARDWARE_ACCELERATION = "hardware_acceleration"
        private const val KEY_MAX_CONCURRENT_STREAMS = "max_concurrent_streams"
        private const val KEY_PRELOAD_CHANNELS = "preload_channels"
        private const val KEY_LOW_LATENCY_MODE = "low_latency_mode"

        // Network Options
        private const val KEY_CUSTOM_USER_AGENT = "custom_user_agent"
        private const val KEY_CONNECTION_TIMEOUT = "connection_timeout"
        private const val KEY_RETRY_ATTEMPTS = "retry_attempts"

        // UI/Theme Options
        private const val KEY_THEME_MODE = "theme_mode"
        private const val KEY_ACCENT_COLOR = "accent_color"
        private const val KEY_FONT_SIZE = "font_size"
        private const val KEY_GRID_COLUMNS = "grid_columns"

        // Recording Options
        private const val KEY_RECORDING_ENABLED = "recording_enabled"
        private const val KEY_RECORDING_PATH = "recording_path"
        private const val KEY_MAX_RECORDING_SIZE = "max_recording_size"
        private const val KEY_RECORDING_FORMAT = "recording_format"

        // Debug & Logging Options
        private const val KEY_DEBUG_MODE = "debug_mode"
        private const val KEY_LOG_LEVEL = "log_level"
        private const val KEY_CLEAR_CACHE_ON_EXIT = "clear_cache_on_exit"

        // Playback Options
        private const val KEY_RESUME_PLAYBACK = "resume_playback"
    }

    /**
     * Opened once when the instance is built. MODE_PRIVATE limits the file to this app. Every
     * method edits this one handle, so an apply() here is visible to the next read at once, even
     * before the disk write finishes.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences(
        PREF_NAME,
        Context.MODE_PRIVATE
    )

    // Save playlist credentials
    fun savePlaylistCredentials(
        serverUrl: String,
        username: String,
        password: String,
        hideFromUser: Boolean = false
    ) {
        // All six writes go into one editor and become visible together. Because hideFromUser
        // defaults to false, a call that omits it turns off a playlist that was hidden before. It
        // also clears any pending assignment, so after setPendingAssignment(true) followed by this
        // call, hasPendingAssignment() returns false.
        prefs.edit().apply {
            putString(KEY_SERVER_URL, serverUrl)
            putString(KEY_USERNAME, username)
            putString(KEY_PASSWORD, password)
            putBoolean(KEY_HIDE_FROM_USER, hideFromUser)
            putBoolean(KEY_PENDING_ASSIGNMENT, false) // Clear any pending flag
            putBoolean(KEY_IS_LOGGED_IN, true)
        }.apply()
    }

    // Save VOD API credentials
    fun saveVodApiCredentials(url: String, username: String, password: String) {
        // Sets the logged-in flag but leaves the playlist keys untouched. After a VOD-only login,
        // getServerUrl() still returns null unless it was saved earlier.
        prefs.edit().apply {
            putString(KEY_VOD_API_URL, url)
            putString(KEY_VOD_API_USERNAME, username)
            putString(KEY_VOD_API_PASSWORD, password)
            putBoolean(KEY_IS_LOGGED_IN, true)
        }.apply()
    }

    // Save M3U URL
    fun saveM3UUrl(url: String) {
        // Writes only the URL and the logged-in flag. The server credentials and the M3U
        // file-saved flag keep their previous values.
        prefs.edit().apply {
            putString(KEY_M3U_URL, url)
            putBoolean(KEY_IS_LOGGED_IN, true)
        }.apply()
    }

    // Clear all preferences
    fun clearAll() {
        // Removes every key in the file, including the disclaimer flag, registration data and all
        // settings. Afterwards getters return their defaults, for example getGridColumns() returns
        // 4 and isLoggedIn() returns false.
        prefs.edit().clear().apply()
    }

    // Clear stored playlist, M3U and VOD API credentials
    fun clearCredentials() {
        // Only the credential keys and the M3U file-saved flag are removed. The login type, hide
        // flag, assignment id, registration data, auto-login and all settings survive. The
        // logged-in flag is written as false rather than removed, which reads the same through
        // isLoggedIn().
        prefs.edit().apply {
            remove(KEY_SERVER_URL)
            remove(KEY_USERNAME)
            remove(KEY_PASSWORD)
            remove(KEY_M3U_URL)
            remove(KEY_M3U_FILE_SAVED)
            remove(KEY_VOD_API_URL)
            remove(KEY_VOD_API_USERNAME)
            remove(KEY_VOD_API_PASSWORD)
            putBoolean(KEY_IS_LOGGED_IN, false)
        }.apply()
    }

    // Clear playlist preferences (hide from user flag, pending assignment, assignment id)
    fun clearPlaylistPreferences() {
        // Leaves the credentials and the logged-in flag in place. Afterwards
        // isPlaylistHiddenFromUser() and hasPendingAssignment() return false, and
        // getAssignmentId() returns null.
        prefs.edit().apply {
            remove(KEY_HIDE_FROM_USER)
            remove(KEY_PENDING_ASSIGNMENT)
            remove(KEY_ASSIGNMENT_ID)
        }.apply()
    }

    fun setLoginType(type: String) {
        // This is the only writer that uses commit(). It blocks the caller until the disk write
        // finishes and returns a success Boolean, which is discarded here. clearCredentials does
        // not remove this key, so the type survives a credential reset.
        prefs.edit().apply {
            putString(KEY_LOGIN_TYPE, type)
        }.commit()
    }

    fun isDisclaimerDismissed(): Boolean {
        // Returns false until setDisclaimerDismissed(true) runs. Only clearAll removes the key.
        return prefs.getBoolean(KEY_DISCLAIMER_DISMISSED, false)
    }

    fun setDisclaimerDismissed(dismissed: Boolean) {
        prefs.edit().apply {
            putBoolean(KEY_DISCLAIMER_DISMISSED, dismissed)
        }.apply()
    }

    // Get stored values
    fun getServerUrl(): String? = prefs.getString(KEY_SERVER_URL, null)
    /**
     * Like getServerUrl above, these credential getters have no default. They return null when
     * nothing was saved or after clearCredentials, so callers must handle null.
     */
    fun getUsername(): String? = prefs.getString(KEY_USERNAME, null)
    fun getPassword(): String? = prefs.getString(KEY_PASSWORD, null)
    fun getM3UUrl(): String? = prefs.getString(KEY_M3U_URL, null)
    fun getVodApiUrl(): String? = prefs.getString(KEY_VOD_API_URL, null)
    fun getVodApiUsername(): String? = prefs.getString(KEY_VOD_API_USERNAME, null)
    fun getVodApiPassword(): String? = prefs.getString(KEY_VOD_API_PASSWORD, null)
    /**
     * Reports only the stored flag. setLoggedIn can change it independently, so a true result does
     * not prove that any credentials are stored.
     */
    fun isLoggedIn(): Boolean = prefs.getBoolean(KEY_IS_LOGGED_IN, false)
    fun getLoginType(): String? = prefs.getString(KEY_LOGIN_TYPE, null)
    /**
     * Returns false when the key is absent, which is the case after clearPlaylistPreferences.
     */
    fun isPlaylistHiddenFromUser(): Boolean = prefs.getBoolean(KEY_HIDE_FROM_USER, false)

    // M3U file save methods
    fun setM3UFileSaved(saved: Boolean) {
        prefs.edit().apply {
            putBoolean(KEY_M3U_FILE_SAVED, saved)
        }.apply()
    }

    /**
     * Changed only by setM3UFileSaved. clearCredentials and clearAll remove it, so it then reads
     * false.
     */
    fun isM3UFileSaved(): Boolean = prefs.getBoolean(KEY_M3U_FILE_SAVED, false)

    // Playlist/Assignment setters
    fun setPlaylistHiddenFromUser(hidden: Boolean) {
        prefs.edit().apply {
            putBoolean(KEY_HIDE_FROM_USER, hidden)
        }.apply()
    }

    /**
     * This flag does not last past the next savePlaylistCredentials call, which forces it back to
     * false.
     */
    fun setPendingAssignment(pending: Boolean) {
        prefs.edit().apply {
            putBoolean(KEY_PENDING_ASSIGNMENT, pending)
        }.apply()
    }

    fun hasPendingAssignment(): Boolean = prefs.getBoolean(KEY_PENDING_ASSIGNMENT, false)

    /**
     * clearPlaylistPreferences and clearAll remove this id, but clearCredentials leaves it in
     * place.
     */
    fun setAssignmentId(assignmentId: String) {
        prefs.edit().apply {
            putString(KEY_ASSIGNMENT_ID, assignmentId)
        }.apply()
    }

    /**
     * Returns null until setAssignmentId has been called.
     */
    fun getAssignmentId(): String? = prefs.getString(KEY_ASSIGNMENT_ID, null)

    // Logged in state
    fun setLoggedIn(isLoggedIn: Boolean) {
        // Writes only the flag. The stored credentials stay as they are, so setting this to false
        // is not the same as clearCredentials.
        prefs.edit().apply {
            putBoolean(KEY_IS_LOGGED_IN, isLoggedIn)
        }.apply()
    }

    // Additional setters for partial updates
    fun saveServerUrl(url: String) {
        // These single-key setters do not touch the logged-in flag. Each one is a separate edit,
        // so three calls in a row make three separate writes instead of one.
        prefs.edit().putString(KEY_SERVER_URL, url).apply()
    }

    fun saveUsername(username: String) {
        prefs.edit().putString(KEY_USERNAME, username).apply()
    }

    fun savePassword(password: String) {
        prefs.edit().putString(KEY_PASSWORD, password).apply()
    }

    /**
     * Same effect as savePlaylistCredentials, except that the hide flag and the pending assignment
     * keep their current values.
     */
    fun saveLoginCredentials(serverUrl: String, username: String, password: String) {
        prefs.edit().apply {
            putString(KEY_SERVER_URL, serverUrl)
            putString(KEY_USERNAME, username)
            putString(KEY_PASSWORD, password)
            putBoolean(KEY_IS_LOGGED_IN, true)
        }.apply()
    }

    /**
     * Expression bodies that return the Unit result of apply(). Like the playlist single-key
     * setters, they leave the logged-in flag unchanged.
     */
    fun saveVodApiUrl(url: String) = prefs.edit().putString(KEY_VOD_API_URL, url).apply()
    fun saveVodApiUsername(username: String) = prefs.edit().putString(KEY_VOD_API_USERNAME, username).apply()
    fun saveVodApiPassword(password: String) = prefs.edit().putString(KEY_VOD_API_PASSWORD, password).apply()

    // PlayrAI Registration
    fun setPlayrAiRegistered(registered: Boolean) {
        // Survives clearCredentials and clearPlaylistPreferences. Only clearAll resets it.
        prefs.edit().putBoolean(KEY_PLAYRAI_REGISTERED, registered).apply()
    }

    /**
     * Returns false when the key is absent.
     */
    fun isPlayrAiRegistered(): Boolean = prefs.getBoolean(KEY_PLAYRAI_REGISTERED, false)

    // PlayrAI Device ID
    fun setPlayrAiDeviceId(deviceId: String) {
        prefs.edit().putString(KEY_PLAYRAI_DEVICE_ID, deviceId).apply()
    }

    /**
     * Returns null until setPlayrAiDeviceId has stored a value, and again after clearAll.
     */
    fun getPlayrAiDeviceId(): String? = prefs.getString(KEY_PLAYRAI_DEVICE_ID, null)

    // Auto-login
    fun setAutoLogin(value: Boolean) = prefs.edit().putBoolean(KEY_AUTO_LOGIN, value).apply()
    /**
     * Returns false when the key is absent. clearCredentials leaves it in place.
     */
    fun getAutoLogin(): Boolean = prefs.getBoolean(KEY_AUTO_LOGIN, false)

    // Advanced options getters
    fun getUseHttpProxy(): Boolean = prefs.getBoolean(KEY_USE_HTTP_PROXY, false)
    /**
     * The default passed to getString is already "", and the elvis operator only satisfies
     * Kotlin's nullable return type. An unset field therefore reads as an empty string, never
     * null.
     */
    fun getProxyHost(): String = prefs.getString(KEY_PROXY_HOST, "") ?: ""
    fun getProxyPort(): String = prefs.getString(KEY_PROXY_PORT, "") ?: ""
    fun getProxyUsername(): String = prefs.getString(KEY_PROXY_USERNAME, "") ?: ""
    fun getProxyPassword(): String = prefs.getString(KEY_PROXY_PASSWORD, "") ?: ""
    /**
     * Returns 2048 when the key is unset. The setter stores any Int without a range check.
     */
    fun getBufferSizeNetwork(): Int = prefs.getInt(KEY_BUFFER_SIZE_NETWORK, 2048)

    // Advanced options setters
    fun setUseHttpProxy(value: Boolean) = prefs.edit().putBoolean(KEY_USE_HTTP_PROXY, value).apply()
    fun setProxyHost(value: String) = prefs.edit().putString(KEY_PROXY_HOST, value).apply()
    fun setProxyPort(value: String) = prefs.edit().putString(KEY_PROXY_PORT, value).apply()
    fun setProxyUsername(value: String) = prefs.edit().putString(KEY_PROXY_USERNAME, value).apply()
    fun setProxyPassword(value: String) = prefs.edit().putString(KEY_PROXY_PASSWORD, value).apply()
    fun setBufferSizeNetwork(value: Int) = prefs.edit().putInt(KEY_BUFFER_SIZE_NETWORK, value).apply()

    // Media Player Options getters
    fun getSelectedPlayer(): String = prefs.getString(KEY_SELECTED_PLAYER, "Built-in") ?: "Built-in"
    fun getHardwareDecoding(): Boolean = prefs.getBoolean(KEY_HARDWARE_DECODING, true)
    fun getSubtitlesEnabled(): Boolean = prefs.getBoolean(KEY_SUBTITLES_ENABLED, false)
    fun getAudioTrack(): String = prefs.getString(KEY_AUDIO_TRACK, "Default") ?: "Default"
    /**
     * Stored with putFloat and read back as a Float, defaulting to 1.0f. Writing this key with any
     * other type would make this read throw.
     */
    fun getSubtitleSize(): Float = prefs.getFloat(KEY_SUBTITLE_SIZE, 1.0f)
    fun getSubtitleColor(): String = prefs.getString(KEY_SUBTITLE_COLOR, "White") ?: "White"
    /**
     * These settings are free-text labels. The setters accept any string, so readers must tolerate
     * values other than the defaults shown here.
     */
    fun getBufferSize(): String = prefs.getString(KEY_BUFFER_SIZE, "Medium") ?: "Medium"
    fun getAutoFrameRate(): Boolean = prefs.getBoolean(KEY_AUTO_FRAME_RATE, true)
    /**
     * The default is the literal string "16:9". It is not parsed here.
     */
    fun getAspectRatio(): String = prefs.getString(KEY_ASPECT_RATIO, "16:9") ?: "16:9"

    // Media Player Options setters
    fun setSelectedPlayer(value: String) = prefs.edit().putString(KEY_SELECTED_PLAYER, value).apply()
    fun setHardwareDecoding(value: Boolean) = prefs.edit().putBoolean(KEY_HARDWARE_DECODING, value).apply()
    fun setSubtitlesEnabled(value: Boolean) = prefs.edit().putBoolean(KEY_SUBTITLES_ENABLED, value).apply()
    fun setAudioTrack(value: String) = prefs.edit().putString(KEY_AUDIO_TRACK, value).apply()
    /**
     * Must stay a putFloat so that it matches getSubtitleSize.
     */
    fun setSubtitleSize(value: Float) = prefs.edit().putFloat(KEY_SUBTITLE_SIZE, value).apply()
    fun setSubtitleColor(value: String) = prefs.edit().putString(KEY_SUBTITLE_COLOR, value).apply()
    fun setBufferSize(value: String) = prefs.edit().putString(KEY_BUFFER_SIZE, value).apply()
    fun setAutoFrameRate(value: Boolean) = prefs.edit().putBoolean(KEY_AUTO_FRAME_RATE, value).apply()
    fun setAspectRatio(value: String) = prefs.edit().putString(KEY_ASPECT_RATIO, value).apply()

    // EPG Options getters
    fun getEpgEnabled(): Boolean = prefs.getBoolean(KEY_EPG_ENABLED, true)
    fun getEpgUrl(): String = prefs.getString(KEY_EPG_URL, "") ?: ""
    /**
     * Returns 6 when the key is unset. The setter stores any Int unchecked.
     */
    fun getEpgRefreshInterval(): Int = prefs.getInt(KEY_EPG_REFRESH_INTERVAL, 6)
    /**
     * Stored as plain text and not validated here. Returns "UTC" when unset.
     */
    fun getEpgTimezone(): String = prefs.getString(KEY_EPG_TIMEZONE, "UTC") ?: "UTC"
    fun getShowChannelNumbers(): Boolean = prefs.getBoolean(KEY_SHOW_CHANNEL_NUMBERS, true)
    fun getShowChannelLogos(): Boolean = prefs.getBoolean(KEY_SHOW_CHANNEL_LOGOS, true)

    // EPG Options setters
    fun setEpgEnabled(value: Boolean) = prefs.edit().putBoolean(KEY_EPG_ENABLED, value).apply()
    fun setEpgUrl(value: String) = prefs.edit().putString(KEY_EPG_URL, value).apply()
    fun setEpgRefreshInterval(value: Int) = prefs.edit().putInt(KEY_EPG_REFRESH_INTERVAL, value).apply()
    fun setEpgTimezone(value: String) = prefs.edit().putString(KEY_EPG_TIMEZONE, value).apply()
    fun setShowChannelNumbers(value: Boolean) = prefs.edit().putBoolean(KEY_SHOW_CHANNEL_NUMBERS, value).apply()
    fun setShowChannelLogos(value: Boolean) = prefs.edit().putBoolean(KEY_SHOW_CHANNEL_LOGOS, value).apply()

    // Parental Control Options getters
    fun getParentalEnabled(): Boolean = prefs.getBoolean(KEY_PARENTAL_ENABLED, false)
    /**
     * Returns an empty string when no PIN has been stored. setParentalPin stores the value exactly
     * as given.
     */
    fun getParentalPin(): String = prefs.getString(KEY_PARENTAL_PIN, "") ?: ""
    /**
     * Returns "TV-MA" when unset. Callers compare against this label as text.
     */
    fun getMaxRating(): String = prefs.getString(KEY_MAX_RATING, "TV-MA") ?: "TV-MA"
    fun getBlockAdultContent(): Boolean = prefs.getBoolean(KEY_BLOCK_ADULT_CONTENT, false)

    // Parental Control Options setters
    fun setParentalEnabled(value: Boolean) = prefs.edit().putBoolean(KEY_PARENTAL_ENABLED, value).apply()
    fun setParentalPin(value: String) = prefs.edit().putString(KEY_PARENTAL_PIN, value).apply()
    fun setMaxRating(value: String) = prefs.edit().putString(KEY_MAX_RATING, value).apply()
    fun setBlockAdultContent(value: Boolean) = prefs.edit().putBoolean(KEY_BLOCK_ADULT_CONTENT, value).apply()

    // Performance Options getters
    fun getHardwareAcceleration(): Boolean = prefs.getBoolean(KEY_HARDWARE_ACCELERATION, true)
    /**
     * Returns 2 when unset. setMaxConcurrentStreams stores zero or negative values as given.
     */
    fun getMaxConcurrentStreams(): Int = prefs.getInt(KEY_MAX_CONCURRENT_STREAMS, 2)
    fun getPreloadChannels(): Boolean = prefs.getBoolean(KEY_PRELOAD_CHANNELS, true)
    fun getLowLatencyMode(): Boolean = prefs.getBoolean(KEY_LOW_LATENCY_MODE, false)

    // Performance Options setters
    fun setHardwareAcceleration(value: Boolean) = prefs.edit().putBoolean(KEY_HARDWARE_ACCELERATION, value).apply()
    fun setMaxConcurrentStreams(value: Int) = prefs.edit().putInt(KEY_MAX_CONCURRENT_STREAMS, value).apply()
    fun setPreloadChannels(value: Boolean) = prefs.edit().putBoolean(KEY_PRELOAD_CHANNELS, value).apply()
    fun setLowLatencyMode(value: Boolean) = prefs.edit().putBoolean(KEY_LOW_LATENCY_MODE, value).apply()

    // Network Options getters
    fun getCustomUserAgent(): String = prefs.getString(KEY_CUSTOM_USER_AGENT, "") ?: ""
    /**
     * Returns 30 for the timeout and 3 for the retry count when unset. Neither setter checks its
     * range.
     */
    fun getConnectionTimeout(): Int = prefs.getInt(KEY_CONNECTION_TIMEOUT, 30)
    fun getRetryAttempts(): Int = prefs.getInt(KEY_RETRY_ATTEMPTS, 3)

    // Network Options setters
    fun setCustomUserAgent(value: String) = prefs.edit().putString(KEY_CUSTOM_USER_AGENT, value).apply()
    fun setConnectionTimeout(value: Int) = prefs.edit().putInt(KEY_CONNECTION_TIMEOUT, value).apply()
    fun setRetryAttempts(value: Int) = prefs.edit().putInt(KEY_RETRY_ATTEMPTS, value).apply()

    // Theme Options getters
    fun getThemeMode(): String = prefs.getString(KEY_THEME_MODE, "Dark") ?: "Dark"
    fun getAccentColor(): String = prefs.getString(KEY_ACCENT_COLOR, "Cyan") ?: "Cyan"
    fun getFontSize(): String = prefs.getString(KEY_FONT_SIZE, "Medium") ?: "Medium"
    /**
     * Returns 4 when unset. This is also the value seen after clearAll.
     */
    fun getGridColumns(): Int = prefs.getInt(KEY_GRID_COLUMNS, 4)

    // Theme Options setters
    fun setThemeMode(value: String) = prefs.edit().putString(KEY_THEME_MODE, value).apply()
    fun setAccentColor(value: String) = prefs.edit().putString(KEY_ACCENT_COLOR, value).apply()
    fun setFontSize(value: String) = prefs.edit().putString(KEY_FONT_SIZE, value).apply()
    fun setGridColumns(value: Int) = prefs.edit().putInt(KEY_GRID_COLUMNS, value).apply()

    // Recording Options getters
    fun getRecordingEnabled(): Boolean = prefs.getBoolean(KEY_RECORDING_ENABLED, false)
    /**
     * The same path literal appears twice, once as the getString default and once as the elvis
     * fallback, so both copies must change together.
     */
    fun getRecordingPath(): String = prefs.getString(KEY_RECORDING_PATH, "/storage/emulated/0/StreamX/Recordings") ?: "/storage/emulated/0/StreamX/Recordings"
    /**
     * Returns 2048 when unset. The setter stores any Int.
     */
    fun getMaxRecordingSize(): Int = prefs.getInt(KEY_MAX_RECORDING_SIZE, 2048)
    fun getRecordingFormat(): String = prefs.getString(KEY_RECORDING_FORMAT, "TS") ?: "TS"

    // Recording Options setters
    fun setRecordingEnabled(value: Boolean) = prefs.edit().putBoolean(KEY_RECORDING_ENABLED, value).apply()
    fun setRecordingPath(value: String) = prefs.edit().putString(KEY_RECORDING_PATH, value).apply()
    fun setMaxRecordingSize(value: Int) = prefs.edit().putInt(KEY_MAX_RECORDING_SIZE, value).apply()
    fun setRecordingFormat(value: String) = prefs.edit().putString(KEY_RECORDING_FORMAT, value).apply()

    // Debug & Logging Options getters
    fun getDebugMode(): Boolean = prefs.getBoolean(KEY_DEBUG_MODE, false)
    /**
     * Returns "Error" when unset. The level is stored as a free-text label.
     */
    fun getLogLevel(): String = prefs.getString(KEY_LOG_LEVEL, "Error") ?: "Error"
    /**
     * These methods only store the flag. Any cache clearing happens wherever the flag is read.
     */
    fun getClearCacheOnExit(): Boolean = prefs.getBoolean(KEY_CLEAR_CACHE_ON_EXIT, false)

    // Debug & Logging Options setters
    fun setDebugMode(value: Boolean) = prefs.edit().putBoolean(KEY_DEBUG_MODE, value).apply()
    fun setLogLevel(value: String) = prefs.edit().putString(KEY_LOG_LEVEL, value).apply()
    fun setClearCacheOnExit(value: Boolean) = prefs.edit().putBoolean(KEY_CLEAR_CACHE_ON_EXIT, value).apply()

    // Playback Options getters
    fun getResumePlayback(): Boolean = prefs.getBoolean(KEY_RESUME_PLAYBACK, true)

    // Playback Options setter
    fun setResumePlayback(value: Boolean) = prefs.edit().putBoolean(KEY_RESUME_PLAYBACK, value).apply()
}
