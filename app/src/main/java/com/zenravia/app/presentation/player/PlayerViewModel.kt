package com.zenravia.app.presentation.player

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenravia.app.data.repository.IPTVRepository
import com.zenravia.app.data.repository.TmdbRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class PlayerViewModel @Inject constructor(
    private val iptvRepository: IPTVRepository,
    private val tmdbRepository: TmdbRepository
) : ViewModel() {

    companion object {
        private const val TAG = "PlayerViewModel"
    }

    /**
     * Single mutable holder of the UI state; only this class writes it, and callers read uiState.
     */
    private val _uiState = MutableStateFlow(PlayerUiState())
    val uiState: StateFlow<PlayerUiState> = _uiState.asStateFlow()

    private fun normalizeStreamUrl(url: String): String {
        var u = url.trim()
            .replace("http;//", "http://")
            .replace("https;//", "https://")
        if (!u.startsWith("http://") && !u.startsWith("https://")) {
            u = "http://$u"
        }
        return u.trimEnd()
    }

    private suspend fun resolveIptvUrl(streamUrl: String): String {
        val parts = streamUrl.removePrefix("iptv://").split("/")
        val type = parts[0]
        val id = parts.getOrElse(1) { "" }
        val ext = parts.getOrElse(2) { "" }.ifEmpty { null }

        Log.d(TAG, "Resolving iptv URL: type=$type, channelId=$id$ext")

        // A non-empty stream URL stored on the channel wins over any URL built from the type.
        val channel = iptvRepository.getChannelById(id)
        if (channel != null && channel.streamUrl.isNotEmpty()) {
            Log.d(TAG, "Using direct streamUrl from channel: ${channel.streamUrl}")
            return normalizeStreamUrl(channel.streamUrl)
        }

        // For vod and movie, a missing ext falls back to the channel's container extension, which
        // is null when no channel was found; any other type is passed unchanged as the stream
        // kind.
        val resolved = when (type) {
            "series" -> iptvRepository.buildSeriesEpisodeUrl(id, ext)
            "vod", "movie" -> iptvRepository.buildMovieUrl(id, ext ?: channel?.containerExtension)
            "live" -> iptvRepository.buildStreamUrl(id, "live")
            else -> iptvRepository.buildStreamUrl(id, type)
        }

        return if (resolved.isNotEmpty()) {
            normalizeStreamUrl(resolved)
        } else {
            resolved
        }
    }

    /**
     * Builds the live, movie and series bases from the server URL and credentials, then checks
     * each against its pattern; with user u and password p, the live base ends in /live/u/p and
     * matches.
     */
    fun debugValidateStreamUrls(username: String, password: String, serverUrl: String) {
        viewModelScope.launch {
            val baseUrl = normalizeStreamUrl(serverUrl).trimEnd()
            val liveUrl = "$baseUrl/live/$username/$password"
            val movieUrl = "$baseUrl/movie/$username/$password"
            val seriesUrl = "$baseUrl/series/$username/$password"

            // Only the base of each path is built here, with no stream id or extension, so that
            // base is what is checked.
            val liveValid = liveUrl.matches(Regex("^https?://.+/live/.+/.+"))
            val movieValid = movieUrl.matches(Regex("^https?://.+/movie/.+/.+"))
            val seriesValid = seriesUrl.matches(Regex("^https?://.+/series/.+/.+"))

            // The password is masked so it never reaches the log
            Log.d(TAG, "Live URL: $baseUrl/live/$username/*** -> valid=$liveValid")
            Log.d(TAG, "Movie URL: $baseUrl/movie/$username/*** -> valid=$movieValid")
            Log.d(TAG, "Series URL: $baseUrl/series/$username/*** -> valid=$seriesValid")
        }
    }

    /**
     * Sets buffering and clears the old error immediately, before the launched work runs, so the
     * screen shows loading at once.
     */
    fun loadStream(streamUrl: String) {
        _uiState.value = _uiState.value.copy(isBuffering = true, error = null)

        viewModelScope.launch {
            try {
                val resolvedUrl = if (streamUrl.startsWith("iptv://")) {
                    resolveIptvUrl(streamUrl)
                } else {
                    normalizeStreamUrl(streamUrl)
                }

                Log.d(TAG, "Resolved stream URL: $resolvedUrl")

                if (resolvedUrl.isNotEmpty()) {
                    // A fresh PlayerUiState is built instead of a copy, so any field not given
                    // here takes its default.
                    _uiState.value = PlayerUiState(
                        streamUrl = resolvedUrl,
                        isBuffering = false,
                        error = null
                    )
                } else {
                    // An empty resolved URL means neither the channel nor the builders produced
                    // one.
                    _uiState.value = PlayerUiState(
                        streamUrl = "",
                        isBuffering = false,
                        error = "No stream URL available. Please check your IPTV subscription."
                    )
                }
            } catch (e: Exception) {
                // Any exception during resolution ends buffering and surfaces its message, or a
                // fallback text when the message is null.
                Log.e(TAG, "Error loading stream: ${e.message}", e)
                _uiState.value = PlayerUiState(
                    streamUrl = "",
                    isBuffering = false,
                    error = e.message ?: "Failed to load stream"
                )
            }
        }
    }

    /**
     * Changing buffering also clears any error being shown.
     */
    fun setBuffering(isBuffering: Boolean) {
        _uiState.value = _uiState.value.copy(isBuffering = isBuffering, error = null)
    }

    /**
     * Setting an error always ends buffering.
     */
    fun setError(error: String) {
        _uiState.value = _uiState.value.copy(isBuffering = false, error = error)
    }
}
