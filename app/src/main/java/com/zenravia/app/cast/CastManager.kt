/*
 * Keeps a single app-wide bridge between the Cast framework, MediaRouter and the app's own state
 * flows, so the UI can discover devices, connect and send streams to the Cast default media
 * receiver. Framework callbacks (cast state changes, session lifecycle events, route add, change
 * and removal) write into private MutableStateFlows that are exposed read-only. The loadMedia and
 * loadLiveTv calls need a session stored by onSessionStarted or onSessionResumed first; otherwise
 * they only publish an error state. When a connected session ends, local playback is unmuted and
 * resumed through the lazily resolved ExoPlayerManager.
 */
package com.zenravia.app.cast

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.mediarouter.media.MediaRouteSelector
import androidx.mediarouter.media.MediaRouter
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastState as CastFrameworkState
import app.media.CastDevice
import com.google.android.gms.cast.CastMediaControlIntent
import app.media.CastMediaItem
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.CastStateListener
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.common.images.WebImage
import com.google.android.gms.cast.MediaInfo
import com.zenravia.app.player.ExoPlayerManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The player manager is taken as dagger.Lazy, so it is resolved only when a session that was
 * connected ends.
 */
@Singleton
class CastManager @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val exoPlayerManagerLazy: dagger.Lazy<ExoPlayerManager>,
) : CastStateListener, SessionManagerListener<CastSession> {
    
    /**
     * Resolved on first use; if getSharedInstance throws, this stays null, so every later use goes
     * through safe calls and the state falls back to NoDevicesAvailable.
     */
    private val castContext: CastContext? by lazy {
        try {
            CastContext.getSharedInstance(appContext)
        } catch (e: Exception) {
            android.util.Log.e("CastManager", "Failed to get CastContext: ${e.message}")
            null
        }
    }
    private val mediaRouter by lazy { MediaRouter.getInstance(appContext) }
    /**
     * Matches only routes able to run the Cast default media receiver, the same receiver set in
     * CastOptionsProvider.
     */
    private val mediaRouteSelector by lazy {
        MediaRouteSelector.Builder()
            .addControlCategory(CastMediaControlIntent.categoryForCast(CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID))
            .build()
    }
    
    /**
     * The app's own CastState type; the framework's integer constants are imported as
     * CastFrameworkState to avoid the name clash.
     */
    private val _castState = MutableStateFlow<CastState>(CastState.NoDevicesAvailable)
    val castState: StateFlow<CastState> = _castState.asStateFlow()
    
    private val _connected = MutableStateFlow(false)
    val connected: StateFlow<Boolean> = _connected.asStateFlow()
    
    private val _currentMedia = MutableStateFlow<CastMediaItem?>(null)
    val currentMedia: StateFlow<CastMediaItem?> = _currentMedia.asStateFlow()
    
    /**
     * Set true once a load request is sent; in this class it is cleared only by onSessionEnded or
     * disconnect.
     */
    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading.asStateFlow()
    
    private val _devices = MutableStateFlow<List<CastDevice>>(emptyList())
    val devices: StateFlow<List<CastDevice>> = _devices.asStateFlow()
    
    private val _selectedDevice = MutableStateFlow<CastDevice?>(null)
    val selectedDevice: StateFlow<CastDevice?> = _selectedDevice.asStateFlow()
    
    /**
     * Set by onSessionStarted and onSessionResumed, and cleared when the session ends or
     * disconnect is called; both load methods depend on it.
     */
    private var session: CastSession? = null
    private var discoveryCallback: MediaRouter.Callback? = null
    
    /**
     * Listeners are registered before the first updateCastState, so the initial state is read and
     * later changes are also delivered; any failure here is logged and the manager is left without
     * discovery.
     */
    init {
        try {
            castContext?.addCastStateListener(this)
            castContext?.sessionManager?.addSessionManagerListener(this, CastSession::class.java)
            updateCastState()
            startDiscovery()
        } catch (e: Exception) {
            android.util.Log.e("CastManager", "Error initializing CastManager: ${e.message}")
        }
    }
    
    override fun onCastStateChanged(state: Int) {
        updateCastState()
    }
    
    /**
     * Duration and position are passed unchanged to the Cast load request, where they are in
     * milliseconds; position 0 starts from the beginning.
     */
    fun loadMedia(
        streamUrl: String,
        title: String,
        posterUrl: String? = null,
        contentType: String = "video/mp4",
        duration: Long = 0,
        position: Long = 0,
    ) {
        val currentSession = session ?: run {
            android.util.Log.e("CastManager", "No active Cast session")
            _castState.value = CastState.Error("Not connected to Cast device")
            return
        }
        
        try {
            val mediaMetadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE).apply {
                putString(MediaMetadata.KEY_TITLE, title)
                posterUrl?.let { addImage(WebImage(Uri.parse(it))) }
            }
            
            // The URL's extension overrides the contentType argument, and the first match wins:
            // ".m3u8" is checked before ".m3u" because it contains it, so "…/index.m3u8?x=1" gives
            // application/x-mpegURL, and a URL with none of these falls back to contentType.
            val finalContentType = when {
                streamUrl.contains(".m3u8", ignoreCase = true) -> "application/x-mpegURL"
                streamUrl.contains(".mp4", ignoreCase = true) -> "video/mp4"
                streamUrl.contains(".ts", ignoreCase = true) -> "video/mp2t"
                streamUrl.contains(".mkv", ignoreCase = true) -> "video/x-matroska"
                streamUrl.contains(".m3u", ignoreCase = true) -> "application/x-mpegURL"
                else -> contentType
            }
            
            android.util.Log.d("CastManager", "Loading media with content type: $finalContentType, URL: $streamUrl")
            
            val mediaInfo = MediaInfo.Builder(streamUrl)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType(finalContentType)
                .setMetadata(mediaMetadata)
                .setStreamDuration(duration)
                .build()
            
            // The session can exist without a media client, which is treated as a load error
            // instead of a crash.
            val remoteMediaClient = currentSession.remoteMediaClient ?: run {
                android.util.Log.e("CastManager", "RemoteMediaClient is null")
                _castState.value = CastState.Error("Failed to get remote media client")
                return
            }
            
            remoteMediaClient.load(
                MediaLoadRequestData.Builder()
                    .setMediaInfo(mediaInfo)
                    .setAutoplay(true)
                    .setCurrentTime(position)
                    .build()
            )
            
            // Local state is updated right after the request is sent, without waiting for the
            // receiver to confirm playback.
            _currentMedia.value = CastMediaItem(streamUrl, title, posterUrl, duration)
            _loading.value = true
            
            android.util.Log.d("CastManager", "Load request sent for: $title (URL: $streamUrl)")
        } catch (e: Exception) {
            android.util.Log.e("CastManager", "Error loading media: ${e.message}")
            _castState.value = CastState.Error(e.message ?: "Failed to load media")
        }
    }
    
    // SessionManagerListener
    override fun onSessionEnded(session: CastSession, error: Int) {
        // Read before _connected is cleared below, because it decides whether phone audio is
        // restored; disconnect() clears _connected itself, so after it this depends on whether
        // this callback runs before or after that assignment.
        val wasConnected = _connected.value
        this.session = null
        _connected.value = false
        _currentMedia.value = null
        _loading.value = false
        _castState.value = CastState.NotConnected
        
        android.util.Log.d("CastManager", "Cast session ended (wasPreviouslyConnected=$wasConnected)")
        
        // Restore phone audio ONLY if we were previously connected to cast
        if (wasConnected) {
            try {
                // Unmuting alone would leave any lowered volume in place, so the volume is set
                // back to full and playback resumes on the phone.
                val playerManager = exoPlayerManagerLazy.get()
                
                // Unmute and restore full volume
                playerManager.setMuted(false)
                playerManager.getExoPlayer().volume = 1.0f
                
                // Resume playback
                playerManager.play()
                
                android.util.Log.d("CastManager", "Audio restored after cast disconnect - volume: ${playerManager.getExoPlayer().volume}")
            } catch (e: Exception) {
                android.util.Log.e("CastManager", "Failed to restore audio after cast disconnect", e)
            }
        }
    }
    
    override fun onSessionEnding(session: CastSession) {}
    
    override fun onSessionResumeFailed(session: CastSession, error: Int) {
        _castState.value = CastState.Error("Failed to resume session (error: $error)")
        android.util.Log.e("CastManager", "Cast session resume failed: $error")
    }
    
    /**
     * A resumed session is treated like a new one, so loads work again without reconnecting.
     */
    override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) {
        this.session = session
        _connected.value = true
        _castState.value = CastState.Connected
    }
    
    override fun onSessionResuming(session: CastSession, sessionId: String) {
        _castState.value = CastState.Connecting
        android.util.Log.d("CastManager", "Cast session resuming: $sessionId")
    }
    
    override fun onSessionStartFailed(session: CastSession, error: Int) {
        _castState.value = CastState.Error("Failed to start session (error: $error)")
        android.util.Log.e("CastManager", "Cast session start failed: $error")
    }
    
    override fun onSessionStarted(session: CastSession, sessionId: String) {
        this.session = session
        _connected.value = true
        _castState.value = CastState.Connected
        android.util.Log.d("CastManager", "Cast session started: $sessionId")
    }
    
    override fun onSessionStarting(session: CastSession) {
        _castState.value = CastState.Connecting
    }
    
    override fun onSessionSuspended(session: CastSession, reason: Int) {
        // Session suspended
    }
    
    /**
     * Load Live TV content to Cast device
     */
    fun loadLiveTv(
        streamUrl: String,
        channelName: String,
        logoUrl: String? = null,
        contentType: String = "application/x-mpegURL", // HLS for Live TV
    ) {
        val currentSession = session ?: run {
            android.util.Log.e("CastManager", "No active Cast session")
            _castState.value = CastState.Error("Not connected to Cast device")
            return
        }
        
        try {
            val mediaMetadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_TV_SHOW).apply {
                putString(MediaMetadata.KEY_TITLE, channelName)
                logoUrl?.let { addImage(WebImage(Uri.parse(it))) }
            }
            
            // Same extension rules as loadMedia but without the ".m3u" case; such a URL falls to
            // contentType, which defaults to the HLS type anyway.
            val finalContentType = when {
                streamUrl.contains(".m3u8", ignoreCase = true) -> "application/x-mpegURL"
                streamUrl.contains(".mp4", ignoreCase = true) -> "video/mp4"
                streamUrl.contains(".ts", ignoreCase = true) -> "video/mp2t"
                streamUrl.contains(".mkv", ignoreCase = true) -> "video/x-matroska"
                else -> contentType
            }
            
            android.util.Log.d("CastManager", "Loading Live TV with content type: $finalContentType, URL: $streamUrl")
            
            // Live streams are sent with no duration or start time, so the receiver plays from its
            // live position.
            val mediaInfo = MediaInfo.Builder(streamUrl)
                .setStreamType(MediaInfo.STREAM_TYPE_LIVE)
                .setContentType(finalContentType)
                .setMetadata(mediaMetadata)
                .build()
            
            val remoteMediaClient = currentSession.remoteMediaClient ?: run {
                android.util.Log.e("CastManager", "RemoteMediaClient is null")
                _castState.value = CastState.Error("Failed to get remote media client")
                return
            }
            
            remoteMediaClient.load(
                MediaLoadRequestData.Builder()
                    .setMediaInfo(mediaInfo)
                    .setAutoplay(true)
                    .build()
            )
            
            // isLive marks this item as a live channel for consumers of currentMedia; no duration
            // is given.
            _currentMedia.value = CastMediaItem(streamUrl, channelName, logoUrl, isLive = true)
            _loading.value = true
            
            android.util.Log.d("CastManager", "Live TV load request sent for: $channelName (URL: $streamUrl)")
        } catch (e: Exception) {
            android.util.Log.e("CastManager", "Error loading live TV: ${e.message}")
            _castState.value = CastState.Error(e.message ?: "Failed to load live TV")
        }
    }

    // Discovery methods
    fun startDiscovery() {
        try {
            // Removing any earlier callback first keeps repeated calls from registering duplicate
            // callbacks.
            stopDiscovery()
            
            discoveryCallback = object : MediaRouter.Callback() {
                override fun onRouteAdded(router: MediaRouter, route: MediaRouter.RouteInfo) {
                    android.util.Log.d("CastManager", "Cast device found: ${route.name} - ${route.description}")
                    refreshDevices()
                    updateCastState()
                }
                
                override fun onRouteChanged(router: MediaRouter, route: MediaRouter.RouteInfo) {
                    android.util.Log.d("CastManager", "Cast device changed: ${route.name}")
                    refreshDevices()
                    updateCastState()
                }
                
                override fun onRouteRemoved(router: MediaRouter, route: MediaRouter.RouteInfo) {
                    android.util.Log.d("CastManager", "Cast device removed: ${route.name}")
                    refreshDevices()
                    updateCastState()
                }
                
                // Only the selected-device flow changes here; the device list keeps its isSelected
                // flags until the next refreshDevices.
                override fun onRouteSelected(router: MediaRouter, route: MediaRouter.RouteInfo) {
                    android.util.Log.d("CastManager", "Cast device selected: ${route.name}")
                    _selectedDevice.value = CastDevice(route.id, route.name.toString(), route.description)
                    updateCastState()
                }
                
                override fun onRouteUnselected(router: MediaRouter, route: MediaRouter.RouteInfo) {
                    android.util.Log.d("CastManager", "Cast device unselected: ${route.name}")
                    _selectedDevice.value = null
                    updateCastState()
                }
            }
            
            // CALLBACK_FLAG_REQUEST_DISCOVERY asks MediaRouter to scan actively, not just report
            // routes it already knows.
            mediaRouter.addCallback(
                mediaRouteSelector,
                discoveryCallback!!,
                MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY
            )
            
            // Publishes routes already known before any callback fires.
            refreshDevices()
        } catch (e: Exception) {
            android.util.Log.e("CastManager", "Error starting discovery: ${e.message}")
        }
    }
    
    fun stopDiscovery() {
        try {
            discoveryCallback?.let {
                mediaRouter.removeCallback(it)
                discoveryCallback = null
            }
        } catch (e: Exception) {
            android.util.Log.e("CastManager", "Error stopping discovery: ${e.message}")
        }
    }
    
    private fun updateCastState() {
        // A missing CastContext counts as no devices; every value not mapped here, including
        // NO_DEVICES_AVAILABLE, becomes NoDevicesAvailable. Each call replaces any Error state set
        // by the load methods.
        val newState = when (castContext?.castState ?: CastFrameworkState.NO_DEVICES_AVAILABLE) {
            CastFrameworkState.NOT_CONNECTED -> CastState.NotConnected
            CastFrameworkState.CONNECTING -> CastState.Connecting
            CastFrameworkState.CONNECTED -> CastState.Connected
            else -> CastState.NoDevicesAvailable
        }
        _castState.value = newState
    }
    
    private fun refreshDevices() {
        val routes = getFilteredRoutes()
        
        // isSelected compares ids with the router's current route, so at most one entry is marked.
        _devices.value = routes.map { route ->
            CastDevice(
                id = route.id,
                name = route.name.toString(),
                description = route.description,
                isSelected = mediaRouter.selectedRoute?.id == route.id
            )
        }
        
        android.util.Log.d("CastManager", "Discovered ${_devices.value.size} cast devices: ${_devices.value.map { it.name }}")
    }
    
    private fun getFilteredRoutes(): List<MediaRouter.RouteInfo> {
        // Only enabled routes that match the Cast selector are kept, which leaves out routes that
        // do not offer the Cast category.
        return mediaRouter.routes.filter { route ->
            route.isEnabled && route.matchesSelector(mediaRouteSelector)
        }
    }
    
    // Device selection methods
    fun selectRoute(route: MediaRouter.RouteInfo) {
        android.util.Log.d("CastManager", "Selecting route: ${route.name}")
        mediaRouter.selectRoute(route)
    }
    
    fun connectToRoute(routeId: String) {
        // Looks only among filtered routes, so an unknown or disabled id is just logged and
        // nothing is selected.
        val route = getFilteredRoutes().find { it.id == routeId }
        route?.let {
            android.util.Log.d("CastManager", "Connecting to device: ${it.name}")
            selectRoute(it)
        } ?: run {
            android.util.Log.e("CastManager", "Route not found: $routeId")
        }
    }
    
    fun showCastDialog(activity: Activity) {
        try {
            val castContext = CastContext.getSharedInstance(activity)
            castContext.castState
        } catch (e: Exception) {
            android.util.Log.e("CastManager", "Error showing cast dialog: ${e.message}")
        }
    }
    
    fun disconnect() {
        try {
            // Passing true asks the framework to stop casting on the receiver as well; local state
            // is cleared right away instead of waiting for onSessionEnded.
            castContext?.sessionManager?.endCurrentSession(true)
            session = null
            _connected.value = false
            _currentMedia.value = null
            _loading.value = false
        } catch (e: Exception) {
            android.util.Log.e("CastManager", "Error disconnecting: ${e.message}")
        }
    }
    
    /**
     * Stop casting and disconnect from device
     */
    fun stopCasting() {
        try {
            // Goes through MediaRouter instead of the session manager; onRouteUnselected clears
            // the selected device too.
            mediaRouter.unselect(MediaRouter.UNSELECT_REASON_STOPPED)
            _selectedDevice.value = null
            updateCastState()
        } catch (e: Exception) {
            android.util.Log.e("CastManager", "Error disconnecting: ${e.message}")
        }
    }
}
