package com.zenravia.app.data.manager

import app.media.PushNotificationStore
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import com.zenravia.app.data.local.PreferencesManager
import com.zenravia.app.data.remote.api.AcknowledgePushRequest
import com.zenravia.app.data.remote.api.CheckLicenseRequest
import com.zenravia.app.data.remote.api.DeviceRegistrationRequest
import com.zenravia.app.data.remote.api.DisconnectRequest
import com.zenravia.app.data.remote.api.FeatureFlags
import com.zenravia.app.data.remote.api.HeartbeatRequest
import com.zenravia.app.data.remote.api.HeartbeatResponse
import com.zenravia.app.data.remote.api.InstalledAppInfo
import com.zenravia.app.data.remote.api.NavRestrictions
import com.zenravia.app.data.remote.api.PlaylistAssignment
import com.zenravia.app.data.remote.api.PlaylistSettings
import com.zenravia.app.data.remote.api.PlayrAiApiService
import com.zenravia.app.data.remote.api.PushNotification
import com.zenravia.app.data.remote.api.UserCredentialsRequest
import com.zenravia.app.data.repository.IPTVRepository
import com.zenravia.app.license.StreamXLicenseManager
import com.zenravia.app.security.NativeSecurity
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Handles the server integration:
 * - Device registration
 * - Periodic heartbeat with app version
 * - License status checks
 * - Push notification handling
 * - Playlist assignment processing
 * - Disconnect/deactivation handling
 */
@Singleton
class PlayrAiManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val apiService: PlayrAiApiService,
    private val preferencesManager: PreferencesManager,
    private val iptvRepository: IPTVRepository,
    private val pushNotificationManager: PushNotificationStore
) {
    /**
     * Read from NativeSecurity on every access; nothing here caches the value.
     */
    companion object {
        private const val TAG = "StreamXHeartbeat"
        const val HEARTBEAT_INTERVAL_SECONDS = 30L
        val HMAC_SECRET: String get() = NativeSecurity.getApiKey()
    }

    private var heartbeatJob: Job? = null
    private var lastAppliedAssignmentSignature: String? = null

    private val initMutex = Mutex()
    private val initialized = AtomicBoolean(false)

    private val heartbeatScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // Consecutive heartbeat failure counter for back-off.
    // Resets to 0 on the first successful beat so the normal 30 s cadence resumes immediately.
    private val consecutiveFailures = AtomicInteger(0)
    /**
     * Caps the heartbeat delay multiplier. For example, 1 failure waits 30 s, 2 wait 60 s, and 7
     * wait 4 × 30 s = 120 s.
     */
    private val MAX_BACKOFF_MULTIPLIER = 4  // max: 4 × 30 s = 120 s

    interface NavRestrictionsCallback {
        fun onNavRestrictionsChanged(restrictions: NavRestrictions)
    }

    private var navRestrictionsCallback: NavRestrictionsCallback? = null

    /**
     * Send push acknowledgment to backend.
     * Errors are non-fatal.
     */
    private suspend fun acknowledgePush(deviceId: String, pushTitle: String, pushVersion: String = "") {
        // Any failure is swallowed so that a lost acknowledgment never fails the heartbeat that
        // delivered the push.
        try {
            apiService.acknowledgePush(AcknowledgePushRequest(
                device_id = deviceId,
                push_title = pushTitle,
                push_version = pushVersion.ifEmpty { null },
                acknowledged_at = System.currentTimeMillis()
            ))
        } catch (e: Exception) {
        }
    }

    /**
     * Create a stable namespace token for one admin assignment.
     */
    private fun assignmentIdNamespace(assignment: PlaylistAssignment): String {
        // A missing playlist_id or assignment_id becomes an empty string, and blank fields are
        // dropped from the token below.
        val playlist = assignment.playlist_id?.toString().orEmpty()
        val assignmentId = assignment.assignment_id?.toString().orEmpty()
        // Host and username are reduced to their string hash, with the minus sign replaced by "n".
        // For example, a hash of -123 gives "srcn123". The raw credentials never go into the
        // token, and the result stays within [A-Za-z0-9_-].
        val sourceFingerprint = listOfNotNull(assignment.xtream_host, assignment.xtream_username)
            .filter { it.isNotBlank() }
            .joinToString("|")
            .takeIf { it.isNotBlank() }
            ?.hashCode()
            ?.toString()
            ?.replace("-", "n")
            ?.let { "src$it" }
            .orEmpty()
        val sourceType = assignment.source_type.orEmpty()
        val fields = listOfNotNull(
            playlist.takeIf { it.isNotBlank() },
            assignmentId.takeIf { it.isNotBlank() },
            sourceFingerprint.takeIf { it.isNotBlank() },
            sourceType.ifBlank { null }
        )
        // Fields are joined with "_" and any other character becomes "_". For example, playlist
        // 12, assignment 7, a hash of -123 and "xtream" give "12_7_srcn123_xtream". If every field
        // is blank, the token falls back to the assignment's own hashCode.
        return fields.joinToString("_")
            .replace(Regex("[^A-Za-z0-9_-]"), "_")
            .ifBlank { "assignment_${assignment.hashCode()}" }
    }

    fun setNavRestrictionsCallback(callback: NavRestrictionsCallback) {
        navRestrictionsCallback = callback
    }
    
    /**
     * Callback for receiving playlist assignment
     */
    interface PlaylistAssignmentCallback {
        fun onPlaylistAssigned(assignment: PlaylistAssignment)
    }
    
    /**
     * Callback for handling disconnect/deactivation
     */
    interface DisconnectCallback {
        fun onDisconnectRequested(disconnect: DisconnectRequest)
    }
    
    private var playlistAssignmentCallback: PlaylistAssignmentCallback? = null
    private var disconnectCallback: DisconnectCallback? = null
    
    fun setPlaylistAssignmentCallback(callback: PlaylistAssignmentCallback) {
        playlistAssignmentCallback = callback
    }
    
    fun setDisconnectCallback(callback: DisconnectCallback) {
        disconnectCallback = callback
    }
    
    /**
     * Get device ID from StreamXLicenseManager.
     */
    fun getDeviceId(): String {
        return StreamXLicenseManager.getInstance(context).getDeviceId()
    }
    
    /**
     * Get app version from package manager
     */
    private fun getAppVersion(): String {
        return try {
            // A null versionName and a failed lookup both fall back to the same fixed string.
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "2.2"
        } catch (e: Exception) {
            "2.2"
        }
    }
    
    /**
     * Get device name (Manufacturer + Model)
     */
    private fun getDeviceName(): String {
        // An empty manufacturer makes startsWith match any model, so the model is returned alone.
        val manufacturer = Build.MANUFACTURER.replaceFirstChar { it.uppercase() }
        val model = Build.MODEL
        // This avoids repeating the brand. For example, manufacturer "acme" with model "Acme Box"
        // gives "Acme Box", while model "X1" gives "Acme X1".
        return if (model.startsWith(manufacturer, ignoreCase = true)) {
            model.replaceFirstChar { it.uppercase() }
        } else {
            "$manufacturer $model"
        }
    }
    
    /**
     * Get list of installed apps.
     * Only apps with a launcher activity are included.
     */
    private fun getInstalledApps(): List<InstalledAppInfo> {
        return try {
            val pm = context.packageManager
            // Only packages with a launch intent are reported, sorted by label. Any failure yields
            // an empty list, so registration and heartbeat still go out.
            val packages = pm.getInstalledApplications(0)
            
            packages
                .filter { appInfo ->
                    // Only include apps that have a launcher activity (user-facing apps)
                    pm.getLaunchIntentForPackage(appInfo.packageName) != null
                }
                .map { appInfo ->
                    val appName = pm.getApplicationLabel(appInfo).toString()
                    val packageName = appInfo.packageName
                    
                    InstalledAppInfo(
                        name = appName,
                        package_name = packageName
                    )
                }
                .sortedWith(InstalledAppNameComparator())
        } catch (e: Exception) {
            Log.e(TAG, "Failed to get installed apps", e)
            emptyList()
        }
    }
    
    /**
     * Apply a single playlist assignment: save its credentials, load its content
     * and notify listeners. Returns whether its content loaded.
     */
    private suspend fun handlePlaylistAssignment(
        assignment: PlaylistAssignment,
        clearExisting: Boolean = true,
        emitReload: Boolean = true
    ): Boolean {
        var loaded = false
        // The namespace is computed once and passed to the repository so content from different
        // assignments is kept apart.
        val assignmentIdNamespace = assignmentIdNamespace(assignment)
        
        // Save assignment ID if present
        assignment.assignment_id?.let {
            // The pending flag is set before loading. Only a successful Xtream or VOD load clears
            // it; the M3U branch never does.
            preferencesManager.setAssignmentId(it.toString())
            preferencesManager.setPendingAssignment(true)
        }
        
        // Save credentials and trigger reload
        if (assignment.xtream_host != null && 
            assignment.xtream_username != null && 
            assignment.xtream_password != null) {
            
            // A missing source_type is treated as "xtream".
            val sourceType = assignment.source_type ?: "xtream"
            // A null count counts as zero here. An assignment with no counts at all therefore
            // takes the full Xtream branch, not the VOD-only one.
            val hasLiveContent = (assignment.total_live ?: 0) > 0
            val hasVodContent = (assignment.total_vod ?: 0) > 0 || (assignment.total_series ?: 0) > 0
            
            val mainSlotFilled = !preferencesManager.getServerUrl().isNullOrBlank()
            
            // This branch is taken for "vod_api" sources or when counts show no live content but
            // some movies or series. The main Xtream credentials are left untouched.
            if (sourceType == "vod_api" || (!hasLiveContent && hasVodContent)) {
                // VOD-only source: save credentials to VOD storage without touching main Xtream fields.
                preferencesManager.saveVodApiCredentials(
                    assignment.xtream_host,
                    assignment.xtream_username,
                    assignment.xtream_password
                )
                preferencesManager.setPlaylistHiddenFromUser(assignment.hide_from_user)

                try {
                    // When neither VOD count is sent, both movies and series load. When either is
                    // sent, only sections with a positive count load.
                    val hasExplicitCounts = assignment.total_vod != null || assignment.total_series != null
                    val vodSuccess = iptvRepository.loginVodApi(
                        vodApiUrl = assignment.xtream_host,
                        username = assignment.xtream_username,
                        password = assignment.xtream_password,
                        loadVod = !hasExplicitCounts || ((assignment.total_vod ?: 0) > 0),
                        loadSeries = !hasExplicitCounts || ((assignment.total_series ?: 0) > 0),
                        clearExisting = clearExisting,
                        idNamespace = assignmentIdNamespace
                    )
                    if (!vodSuccess) {
                        Log.e(TAG, "═══ PLAYLIST PUSH: Failed to load VOD-only Xtream content ═══")
                    } else {
                        loaded = true
                        preferencesManager.setLoggedIn(true)
                        preferencesManager.setLoginType("xtream")
                        preferencesManager.setPendingAssignment(false)
                        // During a batch, emitReload is false and handlePlaylistAssignments sends
                        // a single reload and broadcast after the last assignment.
                        if (emitReload) {
                            iptvRepository.emitReloadEvent("playlist_push_vod_api")
                            context.sendBroadcast(
                                Intent("com.zenravia.app.CONTENT_LOADED").apply {
                                    putExtra("playlist_name", assignment.playlist_name ?: "")
                                    setPackage(context.packageName)
                                }
                            )
                        }
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "═══ PLAYLIST PUSH: Error loading VOD-only Xtream content ═══", e)
                }
            } else {
                // Full Xtream source: update main credentials and load content normally
                preferencesManager.savePlaylistCredentials(
                    assignment.xtream_host,
                    assignment.xtream_username,
                    assignment.xtream_password,
                    assignment.hide_from_user
                )

                try {
                    // Load only sections with a positive count; when no counts are sent, load everything.
                    val hasExplicitCounts = assignment.total_live != null || assignment.total_vod != null || assignment.total_series != null
                    val shouldLoadLive = !hasExplicitCounts || (assignment.total_live ?: 0) > 0
                    val shouldLoadVod = !hasExplicitCounts || (assignment.total_vod ?: 0) > 0
                    val shouldLoadSeries = !hasExplicitCounts || (assignment.total_series ?: 0) > 0

                    // clearExisting is false during a batch, so earlier assignments in the same
                    // set are not wiped by later ones.
                    val success = iptvRepository.loginXtream(
                        serverUrl = assignment.xtream_host,
                        username = assignment.xtream_username,
                        password = assignment.xtream_password,
                        clearExisting = clearExisting,
                        loadLive = shouldLoadLive,
                        loadVod = shouldLoadVod,
                        loadSeries = shouldLoadSeries,
                        idNamespace = assignmentIdNamespace
                    )
                    if (!success) {
                        Log.e(TAG, "═══ PLAYLIST PUSH: Failed to load Xtream content ═══")
                    } else {
                        loaded = true
                        preferencesManager.setLoggedIn(true)
                        preferencesManager.setLoginType("xtream")
                        preferencesManager.setPendingAssignment(false)
                        if (emitReload) {
                            iptvRepository.emitReloadEvent("playlist_push_xtream")
                            context.sendBroadcast(
                                Intent("com.zenravia.app.CONTENT_LOADED").apply {
                                    putExtra("playlist_name", assignment.playlist_name ?: "")
                                    setPackage(context.packageName)
                                }
                            )
                        }
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "═══ PLAYLIST PUSH: Error loading Xtream content ═══", e)
                }
            }
        } else if (assignment.m3u_url != null) {

            // The M3U branch always loads, notifies and broadcasts; it does not consult
            // clearExisting or emitReload.
            preferencesManager.saveM3UUrl(assignment.m3u_url)
            preferencesManager.setPlaylistHiddenFromUser(assignment.hide_from_user)

            try {
                val success = iptvRepository.loginM3UUrl(assignment.m3u_url)
                if (!success) {
                    Log.e(TAG, "═══ PLAYLIST PUSH: Failed to load M3U content ═══")
                } else {
                    loaded = true
                    preferencesManager.setLoggedIn(true)
                    preferencesManager.setLoginType("m3u_url")
                    iptvRepository.emitReloadEvent("playlist_push_m3u")
                    context.sendBroadcast(
                        Intent("com.zenravia.app.CONTENT_LOADED").apply {
                            putExtra("playlist_name", assignment.playlist_name ?: "")
                            setPackage(context.packageName)
                        }
                    )
                }
            } catch (e: Exception) {
                Log.e(TAG, "═══ PLAYLIST PUSH: Error loading M3U content ═══", e)
            }
        }
        
        // Notify callback
        playlistAssignmentCallback?.onPlaylistAssigned(assignment)
        
        // Broadcast for UI to refresh
        context.sendBroadcast(
            Intent("com.zenravia.app.PLAYLIST_ASSIGNED").apply {
                // PLAYLIST_ASSIGNED is sent even when loading failed, or when the assignment had
                // neither Xtream credentials nor an M3U URL.
                putExtra("playlist_name", assignment.playlist_name ?: "")
                putExtra("hide_from_user", assignment.hide_from_user)
                setPackage(context.packageName)
            }
        )
        return loaded
    }

    /**
     * Apply the admin's latest playlist assignment set as one logical operation.
     * A set identical to the last applied one is skipped.
     */
    private suspend fun handlePlaylistAssignments(assignments: List<PlaylistAssignment>) {
        // The signature covers id, playlist, source type, host, username and URL, but not password
        // or counts. A change in only those fields is skipped as a repeat.
        if (assignments.isEmpty()) return
        val assignmentSignature = assignments.joinToString("|") { assignment ->
            "${assignment.assignment_id}:${assignment.playlist_id}:${assignment.source_type}:" +
                "${assignment.xtream_host}:${assignment.xtream_username}:${assignment.m3u_url}"
        }
        // Heartbeats arrive every 30 s and may repeat the same set, so an identical set is not
        // reloaded.
        if (assignmentSignature == lastAppliedAssignmentSignature) return

        // With more than one assignment, the repository is put into set-replacement mode and each
        // item loads without clearing or reloading. One login update and one reload follow at the
        // end.
        val shouldReplaceOnlySharedContent = assignments.size > 1
        if (shouldReplaceOnlySharedContent) {
            iptvRepository.clearAssignedPlaylistContent()
        }
        var anyLoaded = false
        assignments.forEach { assignment ->
            if (handlePlaylistAssignment(
                assignment,
                clearExisting = !shouldReplaceOnlySharedContent,
                emitReload = !shouldReplaceOnlySharedContent
            )) anyLoaded = true
        }
        if (shouldReplaceOnlySharedContent && anyLoaded) {
            preferencesManager.setLoggedIn(true)
            // The batch always records login type "xtream", even if the set contains M3U
            // assignments.
            preferencesManager.setLoginType("xtream")
            preferencesManager.setPendingAssignment(false)
            iptvRepository.emitReloadEvent("playlist_push_batch")
            context.sendBroadcast(
                Intent("com.zenravia.app.CONTENT_LOADED").apply {
                    putExtra("playlist_name", assignments.lastOrNull()?.playlist_name ?: "")
                    setPackage(context.packageName)
                }
            )
        }
        // The signature is recorded only after every item was processed, and only when some content
        // loaded: a set whose every load failed is tried again on the next heartbeat.
        if (anyLoaded) lastAppliedAssignmentSignature = assignmentSignature
    }

    private fun getPlaylistAssignmentsToHandle(
        playlistAssignments: List<PlaylistAssignment>?,
        playlistAssignment: PlaylistAssignment?
    ): List<PlaylistAssignment> {
        // The list field takes precedence. The single playlist_assignment is used only when the
        // list is null or empty.
        val candidates = playlistAssignments ?: emptyList()
        if (candidates.isEmpty()) {
            return playlistAssignment?.let { listOf(it) } ?: emptyList()
        }

        // A status of null, "pending" or "downloading" (case-insensitive) counts as still to
        // apply.
        val pendingOnly = candidates.filter { assignment ->
            val status = assignment.status?.lowercase()
            status == null || status == "pending" || status == "downloading"
        }
        // If no item is pending, the whole list is used. The signature check then prevents
        // reapplying an unchanged set.
        return pendingOnly.ifEmpty { candidates }
    }

    /**
     * Handle disconnect request from server
     */
    private fun handleDisconnect(disconnect: DisconnectRequest) {
        // Credentials are cleared before the callback runs, so listeners already see the
        // disconnected state.
        handlePlaylistDeletion()

        disconnectCallback?.onDisconnectRequested(disconnect)
    }
    
    /**
     * Handle nav restrictions from server.
     * Persists to SharedPreferences and notifies callback + broadcasts.
     */
    private fun handleNavRestrictions(restrictions: NavRestrictions) {
        // Persist to SharedPreferences (survives activity restarts)
        context.getSharedPreferences("streamx_nav_restrictions", Context.MODE_PRIVATE)
            .edit()
            .putBoolean("hide_movies", restrictions.movies)
            .putBoolean("hide_series", restrictions.series)
            .putBoolean("hide_catchup", restrictions.catchup)
            .putBoolean("hide_live", restrictions.live)
            .putBoolean("hide_settings", restrictions.settings)
            .apply()
        
        // Notify callback (for immediate UI updates while activity is alive)
        navRestrictionsCallback?.onNavRestrictionsChanged(restrictions)
        
        // Broadcast so the UI can apply the restrictions
        context.sendBroadcast(
            Intent("com.zenravia.app.NAV_RESTRICTIONS_CHANGED").apply {
                putExtra("hide_movies", restrictions.movies)
                putExtra("hide_series", restrictions.series)
                putExtra("hide_catchup", restrictions.catchup)
                putExtra("hide_live", restrictions.live)
                putExtra("hide_settings", restrictions.settings)
                setPackage(context.packageName)
            }
        )
    }
    
    /**
     * Get the stored nav restrictions.
     */
    fun getNavRestrictions(): NavRestrictions {
        // Each section defaults to visible when nothing has been stored yet.
        val prefs = context.getSharedPreferences("streamx_nav_restrictions", Context.MODE_PRIVATE)
        return NavRestrictions(
            movies = prefs.getBoolean("hide_movies", false),
            series = prefs.getBoolean("hide_series", false),
            catchup = prefs.getBoolean("hide_catchup", false),
            live = prefs.getBoolean("hide_live", false),
            settings = prefs.getBoolean("hide_settings", false)
        )
    }
    
    /**
     * Check if a specific nav section is hidden.
     * @param section One of: "live", "movies", "series", "catchup", "settings"
     */
    fun isNavSectionHidden(section: String): Boolean {
        val restrictions = getNavRestrictions()
        // An unknown section name is never hidden.
        return when (section) {
            "live" -> restrictions.live
            "movies" -> restrictions.movies
            "series" -> restrictions.series
            "catchup" -> restrictions.catchup
            "settings" -> restrictions.settings
            else -> false
        }
    }
    
    /**
     * Handle playlist settings from server
     */
    private fun handlePlaylistSettings(settings: PlaylistSettings) {
        // Only the hidden flag is applied from the playlist settings.
        preferencesManager.setPlaylistHiddenFromUser(settings.hide_from_user)
    }
    
    /**
     * Handle playlist deletion - credentials cleared from server
     */
    private fun handlePlaylistDeletion() {

        // Failures are logged and not rethrown, so the rest of the heartbeat response is still
        // handled.
        try {
            // Clear stored credentials
            preferencesManager.clearCredentials()
            preferencesManager.clearPlaylistPreferences()
            
            // Broadcast disconnection event
            context.sendBroadcast(
                Intent("com.zenravia.app.PLAYLIST_DISCONNECTED").apply {
                    putExtra("disconnect_message", "Your service has been disconnected. Please contact your provider.")
                    setPackage(context.packageName)
                }
            )
        } catch (e: Exception) {
            Log.e(TAG, "Error handling playlist deletion", e)
        }
    }
    
    /**
     * Handle push notification from server.
     * If it's a deactivation, also reset the local license to free.
     */
    private fun handlePushNotification(push: PushNotification) {
        try {
            // Save push notification for later display
            pushNotificationManager.savePendingPush(
                push.title ?: "",
                push.message ?: "",
                push.action ?: "alert",
                push.download_url ?: "",
                push.push_version ?: ""
            )
            
            // Broadcast for immediate handling if activity is running
            context.sendBroadcast(
                Intent("com.zenravia.app.PUSH_NOTIFICATION").apply {
                    putExtra("title", push.title ?: "")
                    putExtra("message", push.message ?: "")
                    putExtra("action", push.action ?: "alert")
                    putExtra("download_url", push.download_url ?: "")
                    putExtra("push_version", push.push_version ?: "")
                    setPackage(context.packageName)
                }
            )
            
            // If deactivation, reset local license immediately
            if (push.action == "deactivation") {
                // The license is reset after the push is stored and broadcast, so the user still
                // receives the deactivation message.
                handleDeactivation()
            } else if (push.action == "activation") {

            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to handle push notification", e)
        }
    }
    
    /**
     * Called when a deactivation push is received.
     * Resets local license to free tier.
     */
    private fun handleDeactivation() {
        // Errors are logged and not rethrown, so a failed reset does not stop heartbeat handling.
        try {
            val licenseManager = StreamXLicenseManager.getInstance(context)
            licenseManager.resetToFree()
        } catch (e: Exception) {
            Log.e(TAG, "Error handling deactivation", e)
        }
    }
    
    /**
     * Consume pending push notification
     */
    fun consumePendingPush(): PushNotification? {
        return pushNotificationManager.consumePendingPush()
    }
    
    /**
     * Register device with the server.
     * Called from initialize().
     */
    private suspend fun registerDevice(): Result<Unit> = withContext(Dispatchers.IO) {
        // Registration and heartbeat build the same device description. Keep the two request
        // builders in step.
        try {
            val licenseManager = StreamXLicenseManager.getInstance(context)
            val deviceId = licenseManager.getDeviceId()
            val deviceName = getDeviceName()
            
            val request = DeviceRegistrationRequest(
                deviceId,
                deviceName,
                Build.MODEL,
                Build.MANUFACTURER,
                "android",
                "Android ${Build.VERSION.RELEASE}",
                Build.VERSION.RELEASE,
                Build.VERSION.SDK_INT,
                context.packageName,
                getAppVersion(),
                getInstalledApps(),  // List of installed apps
                false,
                ""
            )
            
            val response = apiService.registerDevice(request)
            
            // Both a 2xx status and success == true are required, so a 200 reply with success
            // false counts as a failure.
            if (response.isSuccessful && response.body()?.success == true) {
                val data = response.body()!!

                // Sync license state from server response
                syncLicenseFromServer(data.status, data.license_type, data.features)

                // Record successful registration on this device
                preferencesManager.setPlayrAiRegistered(true)

                Result.success(Unit)
            } else {
                val error = response.body()?.message ?: "HTTP ${response.code()}"
                Log.e(TAG, "Registration failed: $error")
                Result.failure(Exception(error))
            }
            
        } catch (e: Exception) {
            Log.e(TAG, "Registration error", e)
            Result.failure(e)
        }
    }
    
    /**
     * Send heartbeat to the server.
     * Called periodically by the heartbeat loop.
     */
    suspend fun sendHeartbeat(): Result<HeartbeatResponse> = withContext(Dispatchers.IO) {
        try {
            val licenseManager = StreamXLicenseManager.getInstance(context)
            val deviceId = licenseManager.getDeviceId()
            val appVersion = getAppVersion()
            val deviceName = getDeviceName()
            
            val request = HeartbeatRequest(
                deviceId,
                appVersion,
                deviceName,
                Build.MODEL,
                Build.MANUFACTURER,
                "android",
                "Android ${Build.VERSION.RELEASE}",
                Build.VERSION.RELEASE,
                Build.VERSION.SDK_INT,
                context.packageName,
                getInstalledApps(),  // List of installed apps
                System.currentTimeMillis(),
                "foreground"
            )
            
            val response = apiService.sendHeartbeat(request)

            if (response.isSuccessful && response.body()?.success == true) {
            // The license is synced first so any later step sees the server's current status.
            val data = response.body()!!

                // Sync license state from heartbeat response
                syncLicenseFromServer(data.status, data.license_type, data.features)

                // Handle push notification — acknowledge receipt to backend after delivery
                data.push_notification?.let { push ->
                    handlePushNotification(push)
                    // Acknowledge push to backend so dashboard can show "delivered" status
                    acknowledgePush(deviceId, push.title ?: "", push.push_version ?: "")
                }

                // Handle playlist assignment
                val playlistAssignmentsToHandle = getPlaylistAssignmentsToHandle(
                    playlistAssignments = data.playlist_assignments,
                    playlistAssignment = data.playlist_assignment,
                )
                // Assignments run before disconnect. A response carrying both applies the
                // assignment and then clears the credentials.
                if (playlistAssignmentsToHandle.isNotEmpty()) {
                    handlePlaylistAssignments(playlistAssignmentsToHandle)
                }

                // Handle disconnect request
                data.disconnect?.let { handleDisconnect(it) }
                
                // Handle nav restrictions
                data.nav_restrictions?.let { handleNavRestrictions(it) }
                
                // Handle playlist settings
                data.playlist_settings?.let { handlePlaylistSettings(it) }

                // A "deactivated" status resets the license even without a deactivation push.
                if (data.status == "deactivated") {
                    try { StreamXLicenseManager.getInstance(context).resetToFree() } catch (e: Exception) {
                        Log.e(TAG, "Error resetting license to free", e)
                    }
                }

                Result.success(data)
            } else if (response.code() == 403) {
                // Server is blocking the heartbeat.
                // Treat identically to a playlist deletion: clear credentials so the
                // app cannot remain in a half-blocked state.
                val msg = response.body()?.message
                    ?: response.errorBody()?.string()?.let { raw ->
                        runCatching { JSONObject(raw).optString("message") }.getOrNull()
                    }?.takeIf { it.isNotBlank() }
                    ?: "Access denied by administrator"
                
                // Clear playlist credentials from local storage so next launch shows setup screen
                preferencesManager.clearCredentials()
                // A 403 clears state exactly like a server disconnect, but it returns a failure,
                // so the loop backs off.
                preferencesManager.clearPlaylistPreferences()
                
                // Broadcast to UI so it can navigate to setup in foreground
                context.sendBroadcast(
                    Intent("com.zenravia.app.PLAYLIST_DISCONNECTED").apply {
                        putExtra("disconnect_message", msg)
                        setPackage(context.packageName)
                    }
                )
                
                Result.failure(Exception("Blocked: $msg"))
            } else {
                val error = response.body()?.message ?: "HTTP ${response.code()}"
                Log.e(TAG, "Heartbeat failed: $error")
                Result.failure(Exception(error))
            }
            
        } catch (e: Exception) {
            Log.e(TAG, "Heartbeat error", e)
            Result.failure(e)
        }
    }
    
    /**
     * Start automatic heartbeat loop.
     * Cancels any existing loop first to prevent stacking.
     * Called after successful initialization.
     */
    private fun startHeartbeatLoop() {
        // Any previous loop is cancelled first, so at most one loop started here keeps sending
        // heartbeats.
        heartbeatJob?.cancel()
        heartbeatJob = null
        // Every fresh start begins at the normal 30 s cadence.
        consecutiveFailures.set(0)  // reset back-off on fresh start
        heartbeatJob = heartbeatScope.launch {
            while (true) {
                try {
                    // sendHeartbeat returns failures as a Result. The catch below only counts
                    // exceptions that escape it.
                    val result = sendHeartbeat()
                    if (result.isSuccess) {
                        // Reset failure counter on first success — resume normal cadence
                        consecutiveFailures.set(0)
                    } else {
                        consecutiveFailures.incrementAndGet()
                    }
                } catch (e: Exception) {
                    val failures = consecutiveFailures.incrementAndGet()
                    Log.e(TAG, "Heartbeat exception ($failures consecutive)", e)
                }
                // Back-off: 30 s × consecutive failures (capped at 4×).
                val multiplier = minOf(consecutiveFailures.get(), MAX_BACKOFF_MULTIPLIER).coerceAtLeast(1)
                val delayMs = TimeUnit.SECONDS.toMillis(HEARTBEAT_INTERVAL_SECONDS) * multiplier
                try {
                    // This delay is the point where stopHeartbeat and restartHeartbeat end the
                    // loop.
                    delay(delayMs)
                } catch (e: Exception) {
                    // A cancelled job must leave the loop
                    if (e is CancellationException) throw e
                    consecutiveFailures.set(0)
                }
            }
        }
    }
    
    /**
     * Stop the heartbeat loop (e.g., on app destroy)
     */
    fun stopHeartbeat() {
        heartbeatJob?.cancel()
        heartbeatJob = null
        // The counter is reset so a later start does not inherit back-off.
        consecutiveFailures.set(0)
    }
    
    /**
     * Sync license state from server response to local LicenseManager
     */
    private fun syncLicenseFromServer(
        status: String?,
        licenseType: String?,
        features: FeatureFlags?
    ) {
        val lm = StreamXLicenseManager.getInstance(context)
        
        // A null or empty status or type leaves the stored value unchanged rather than clearing
        // it.
        if (!status.isNullOrEmpty()) {
            lm.setLicenseStatus(status)
        }
        if (!licenseType.isNullOrEmpty()) {
            lm.setLicenseType(licenseType)
        }
        features?.let {
            // Keys must match what StreamXLicenseManager reads. All twelve flags are written
            // together whenever features are present.
            lm.updateFeatures(JSONObject().apply {
                put("live_tv", it.live_tv)
                put("epg", it.epg)
                put("tmdb_artwork", it.tmdb_artwork)
                put("tmdb_backdrops", it.tmdb_backdrops)
                put("search", it.search)
                put("favorites", it.favorites)
                put("three_login", it.three_login)
                put("vod_movies", it.vod_movies)
                put("vod_tvshows", it.vod_tvshows)
                put("catchup", it.catchup)
                put("settings_full", it.settings_full)
                put("youtube_trailers", it.youtube_trailers)
            })
        }
    }
    
    /**
     * Check stored license with backend server.
     * Returns the license type reported by the server ("free" if none).
     */
    suspend fun checkLicense(): Result<String> = withContext(Dispatchers.IO) {
        try {
            val licenseManager = StreamXLicenseManager.getInstance(context)
            val deviceId = licenseManager.getDeviceId()
            
            val request = CheckLicenseRequest(deviceId)
            val response = apiService.checkLicense(request)
            
            if (response.isSuccessful && response.body()?.success == true) {
                val data = response.body()!!
                
                // Sync full license state from server to local StreamXLicenseManager
                syncLicenseFromServer(data.status, data.license_type, data.features)
                
                // A successful reply without a license_type is reported as "free".
                Result.success(data.license_type ?: "free")
            } else {
                val error = response.body()?.message ?: "License check failed"
                Result.failure(Exception(error))
            }
            
        } catch (e: Exception) {
            Log.e(TAG, "License check error", e)
            Result.failure(e)
        }
    }
    
    /**
     * Initialize the server integration once.
     * Sequence: register device → start heartbeat loop
     */
    suspend fun initialize(): Result<Unit> {
        // This is a fast path without the lock. The second check inside the lock stops two
        // concurrent callers from both registering.
        if (initialized.get()) return Result.success(Unit)
        
        return initMutex.withLock {
            if (initialized.get()) return@withLock Result.success(Unit)
            
            try {
                // Step 1: Register device (failure is non-fatal)
                registerDevice()
                
                // Step 2: Start heartbeat loop
                startHeartbeatLoop()
                
                // The flag is set only after the loop has started. If that throws, a later call
                // retries the whole sequence.
                initialized.set(true)
                
                Result.success(Unit)
            } catch (e: Exception) {
                Log.e(TAG, "Initialization failed", e)
                Result.failure(e)
            }
        }
    }
    
    /**
     * Send user credentials to server after login
     */
    suspend fun registerUserCredentials(
        sourceType: String,
        xtreamHost: String? = null,
        xtreamUsername: String? = null,
        m3uUrl: String? = null
    ): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            val licenseManager = StreamXLicenseManager.getInstance(context)
            val deviceId = licenseManager.getDeviceId()
            
            val request = UserCredentialsRequest(
                device_id = deviceId,
                source_type = sourceType,
                xtream_host = xtreamHost,
                xtream_username = xtreamUsername,
                m3u_url = m3uUrl
            )
            
            val response = apiService.registerUserCredentials(request)
            
            if (response.isSuccessful && response.body()?.success == true) {
                Result.success(Unit)
            } else {
                Result.failure(Exception(response.body()?.message ?: "Failed to register credentials"))
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error registering user credentials", e)
            Result.failure(e)
        }
    }
    
    /**
     * Check if heartbeat loop is currently running.
     */
    fun isHeartbeatRunning(): Boolean {
        // A job that was cancelled or has finished counts as not running.
        return heartbeatJob?.isActive == true
    }
    
    /**
     * Ensure heartbeat loop is running and start it if not.
     */
    fun ensureHeartbeatRunning() {
        // This check does not hold a lock. Concurrent callers can each start a loop, but each
        // start cancels the job stored before it.
        if (!isHeartbeatRunning()) {
            startHeartbeatLoop()
        }
    }

    /**
     * Force restart heartbeat loop.
     */
    fun restartHeartbeat() {
        // Always cancels and relaunches the loop, and resets back-off, even if the loop is
        // healthy.
        startHeartbeatLoop()
    }
    
    /**
     * Whether this device has registered with the server.
     */
    fun isRegistered(): Boolean = preferencesManager.isPlayrAiRegistered()
    
    /**
     * Stop the heartbeat worker/loop
     */
    fun stopHeartbeatWorker() {
        stopHeartbeat()
    }
}
