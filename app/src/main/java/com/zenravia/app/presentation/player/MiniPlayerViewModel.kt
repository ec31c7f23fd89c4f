/*
 * Keeps mini player state in one flow that each method replaces with a new copy; show and hide
 * keep the loaded details, while closing stops playback and resets all fields.
 */
package com.zenravia.app.presentation.player

import androidx.lifecycle.ViewModel
import com.zenravia.app.player.ExoPlayerManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@HiltViewModel
class MiniPlayerViewModel @Inject constructor(
    private val exoPlayerManager: ExoPlayerManager
) : ViewModel() {

    private val _uiState = MutableStateFlow(MiniPlayerUiState())
    val uiState: StateFlow<MiniPlayerUiState> = _uiState.asStateFlow()

    fun shouldShowMiniPlayer(): Boolean {
        // True only when the visible flag is set and the player manager also reports itself
        // active.
        return _uiState.value.isVisible && exoPlayerManager.isPlayerActive()
    }

    fun showMiniPlayer() {
        _uiState.value = _uiState.value.copy(isVisible = true)
    }

    fun hideMiniPlayer() {
        _uiState.value = _uiState.value.copy(isVisible = false)
    }

    fun closeMiniPlayer() {
        exoPlayerManager.stop()
        // A fresh default state also clears title, poster and episode numbers, not just
        // visibility.
        _uiState.value = MiniPlayerUiState()
    }

    fun showMiniPlayerWithContent(
        mediaType: String = "other",
        title: String = "",
        posterUrl: String = "",
        overview: String = "",
        season: Int? = null,
        episode: Int? = null
    ) {
        // Every content field is overwritten, so omitting season or episode resets earlier values
        // to null.
        _uiState.value = _uiState.value.copy(
            isVisible = true,
            mediaType = mediaType,
            title = title,
            posterUrl = posterUrl,
            overview = overview,
            season = season,
            episode = episode
        )
    }
}
