/*
 * Wraps one lazily built ExoPlayer that fetches network media through the OkHttp-backed data
 * source, and mirrors its status into a StateFlow of PlayerState. Player listener callbacks and
 * the control methods both write that flow by copying its current value, so the last write wins.
 * loadStream first asks PlaybackSecurityManager whether playback is allowed, then skips a reload
 * of the active URL, guesses a MIME type from the URL and starts playback. Control methods other
 * than setMuted build the player on demand, while the getters only read it if it exists. release
 * drops the player and resets the state, so a later call builds a fresh one.
 */
package com.zenravia.app.player

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import com.zenravia.app.security.PlaybackSecurityManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@Singleton
class ExoPlayerManager @Inject constructor(
    @ApplicationContext private val context: Context
) {
    /**
     * Only this class writes the state; observers get the read-only playerState view.
     */
    private val _playerState = MutableStateFlow(PlayerState())
    val playerState: StateFlow<PlayerState> = _playerState.asStateFlow()
    
    /**
     * Null until the first getExoPlayer call, and null again after release.
     */
    private var _exoPlayer: ExoPlayer? = null
    private val customDataSourceFactory = CustomDataSourceFactory(context)

    private fun createExoPlayer(): ExoPlayer {
        // DefaultDataSource handles local schemes such as files and content URIs itself and passes
        // http(s) requests to the OkHttp factory.
        val dataSourceFactory = DefaultDataSource.Factory(
            context,
            customDataSourceFactory.getDataSourceFactory()
        )
        
        val mediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory)
        
        return ExoPlayer.Builder(context)
            .setMediaSourceFactory(mediaSourceFactory)
            .build()
            .also { player ->
                player.addListener(object : Player.Listener {
                    // STATE_READY copies playWhenReady, so a prepared but paused player reports
                    // not playing; ENDED and IDLE clear isPlaying but leave isBuffering as it was.
                    override fun onPlaybackStateChanged(playbackState: Int) {
                        when (playbackState) {
                            Player.STATE_BUFFERING -> {
                                _playerState.value = _playerState.value.copy(isBuffering = true)
                            }
                            Player.STATE_READY -> {
                                _playerState.value = _playerState.value.copy(
                                    isBuffering = false,
                                    isPlaying = player.playWhenReady
                                )
                            }
                            Player.STATE_ENDED -> {
                                _playerState.value = _playerState.value.copy(isPlaying = false)
                            }
                            Player.STATE_IDLE -> {
                                _playerState.value = _playerState.value.copy(isPlaying = false)
                            }
                        }
                    }
                    
                    // The player fires this on its own, so it can overwrite the value that play()
                    // or pause() set in advance.
                    override fun onIsPlayingChanged(isPlaying: Boolean) {
                        _playerState.value = _playerState.value.copy(isPlaying = isPlaying)
                    }
                })
            }
    }

    /**
     * Returns the same instance on every call until release clears it.
     */
    fun getExoPlayer(): ExoPlayer {
        if (_exoPlayer == null) {
            _exoPlayer = createExoPlayer()
        }
        return _exoPlayer!!
    }

    /**
     * isPlaying is set at once, before the listener confirms it, so observers see the command even
     * while the player is still buffering.
     */
    fun play() {
        getExoPlayer().playWhenReady = true
        _playerState.value = _playerState.value.copy(isPlaying = true)
    }

    fun pause() {
        getExoPlayer().playWhenReady = false
        _playerState.value = _playerState.value.copy(isPlaying = false)
    }

    /**
     * isActive false lets a later loadStream reload the same URL, because the reload guard only
     * skips active streams.
     */
    fun stop() {
        val player = getExoPlayer()
        player.stop()
        player.clearMediaItems()
        _playerState.value = _playerState.value.copy(
            isPlaying = false,
            isBuffering = false,
            isActive = false
        )
    }

    /**
     * Unknown duration is C.TIME_UNSET, which is negative, so no clamping is done then; with
     * duration 60000, 75000 becomes 60000 and -500 becomes 0.
     */
    fun seekTo(positionMs: Long) {
        val player = getExoPlayer()
        val duration = player.duration
        if (duration > 0) {
            player.seekTo(positionMs.coerceIn(0, duration))
        } else {
            player.seekTo(positionMs)
        }
    }

    /**
     * Example: at 55000 of 60000, 55000 + 10000 = 65000 is capped to 60000; with unknown duration
     * the sum passes through uncapped.
     */
    fun fastForward(ms: Long = 10000) {
        val player = getExoPlayer()
        val currentPos = player.currentPosition
        val duration = player.duration
        val newPos = currentPos + ms
        if (duration > 0) {
            seekTo(minOf(duration, newPos))
        } else {
            seekTo(newPos)
        }
    }

    fun rewind(ms: Long = 10000) {
        val player = getExoPlayer()
        val currentPos = player.currentPosition
        // Example: at 4000 with the default step, max(0, -6000) seeks to 0.
        seekTo(Math.max(0, currentPos - ms))
    }

    /**
     * These getters never create a player; without one they report 0 and C.TIME_UNSET.
     */
    fun getCurrentPosition(): Long = _exoPlayer?.currentPosition ?: 0

    fun getDuration(): Long = _exoPlayer?.duration ?: C.TIME_UNSET

    fun getCurrentStreamUrl(): String = _playerState.value.streamUrl

    /**
     * Reports the requested state (playWhenReady), which can differ from playerState.isPlaying
     * while buffering.
     */
    fun isPlaying(): Boolean = _exoPlayer?.playWhenReady ?: false

    fun isMuted(): Boolean = _playerState.value.isMuted

    fun loadStream(streamUrl: String) {
        // A block replaces the whole state with isActive false and the reason, and it neither
        // creates nor touches the player.
        val security = PlaybackSecurityManager.evaluatePlayback(context)
        if (!security.isAllowed) {
            _playerState.value = PlayerState(streamUrl = streamUrl, isActive = false, securityBlockMessage = security.blockReason)
            return
        }
        // Don't reload the same stream
        if (_playerState.value.streamUrl == streamUrl && _playerState.value.isActive) {
            return
        }
        
        // Execution reaches this point when the URL differs, or after a stop, release, block or
        // failed load has cleared isActive.
        val player = getExoPlayer()
        val uri = Uri.parse(streamUrl)
        // The lowercased copy is only used for matching, so ".M3U8" still matches; the URI keeps
        // the original spelling.
        val url = streamUrl.lowercase()
        
        try {
            // Detect MIME type and configure media item
            val mediaItemBuilder = MediaItem.Builder().setUri(uri)
            
            // C.TIME_UNSET leaves the target live offset to the media's own value or the player
            // default.
            val liveConfig = MediaItem.LiveConfiguration.Builder()
                .setTargetOffsetMs(C.TIME_UNSET)
                .build()
            mediaItemBuilder.setLiveConfiguration(liveConfig)
            
            when {
                url.contains(".m3u8") || url.contains("m3u8") -> {
                    mediaItemBuilder.setMimeType(MimeTypes.APPLICATION_M3U8)
                }
                url.endsWith(".ts") -> {
                    mediaItemBuilder.setMimeType(MimeTypes.VIDEO_MP2T)
                }
                url.endsWith(".mkv") -> {
                    mediaItemBuilder.setMimeType(MimeTypes.VIDEO_MATROSKA)
                }
                url.endsWith(".mp4") || url.endsWith(".m4v") -> {
                    mediaItemBuilder.setMimeType(MimeTypes.VIDEO_MP4)
                }
                url.endsWith(".avi") -> {
                    mediaItemBuilder.setMimeType(MimeTypes.VIDEO_AVI)
                }
                url.contains(".mpd") -> {
                    mediaItemBuilder.setMimeType(MimeTypes.APPLICATION_MPD)
                }
                url.startsWith("rtsp://") -> {
                    mediaItemBuilder.setMimeType(MimeTypes.APPLICATION_RTSP)
                }
            }
            
            val mediaItem = mediaItemBuilder.build()
            // setMediaItem replaces any current item, and prepare starts loading before playback
            // is requested.
            player.setMediaItem(mediaItem)
            player.prepare()
            player.playWhenReady = true
            
            // A fresh state drops any earlier securityBlockMessage. The volume carries over to the
            // new stream, so the mute flag is read from it.
            _playerState.value = PlayerState(
                streamUrl = streamUrl,
                isActive = true,
                isBuffering = true,
                isPlaying = true,
                isMuted = player.volume == 0f
            )
        } catch (e: Exception) {
            // Only exceptions thrown while building or preparing land here; playback errors the
            // player reports later do not.
            Log.e(TAG, "Error loading stream: ${e.message}", e)
            _playerState.value = PlayerState(streamUrl = streamUrl, isActive = false)
        }
    }

    /**
     * Without a player this is a no-op, so the flag stays unchanged. loadStream later derives
     * isMuted from this 0 or 1 volume.
     */
    fun setMuted(muted: Boolean) {
        val player = _exoPlayer ?: return
        player.volume = if (muted) 0f else 1f
        _playerState.value = _playerState.value.copy(isMuted = muted)
    }

    fun release() {
        _exoPlayer?.release()
        _exoPlayer = null
        // The defaults include isMuted false, which matches a new player's full volume.
        _playerState.value = PlayerState()
    }

    /**
     * Branches on playWhenReady rather than the state flow, so a buffering player with a pending
     * play request gets paused.
     */
    fun togglePlayPause() {
        val player = getExoPlayer()
        if (player.playWhenReady) {
            pause()
        } else {
            play()
        }
    }

    /**
     * True only between a successful loadStream and the next stop, release, block or failed load.
     */
    fun isPlayerActive(): Boolean = _playerState.value.isActive

    companion object {
        private const val TAG = "ExoPlayerManager"
    }
}
