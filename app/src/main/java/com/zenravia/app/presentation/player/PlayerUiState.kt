package com.zenravia.app.presentation.player

/**
 * Full-screen player state: the resolved stream URL (empty until resolved), buffering, and the
 * error to show.
 */
data class PlayerUiState(
    val streamUrl: String = "",
    val isBuffering: Boolean = false,
    val error: String? = null
)
