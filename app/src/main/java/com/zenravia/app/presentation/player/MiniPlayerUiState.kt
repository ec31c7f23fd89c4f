/*
 * Immutable snapshot of the mini player: whether it shows, plus the media details displayed.
 */
package com.zenravia.app.presentation.player

data class MiniPlayerUiState(
    val isVisible: Boolean = false,
    val mediaType: String = "other",
    val title: String = "",
    val posterUrl: String = "",
    val overview: String = "",
    val season: Int? = null,
    val episode: Int? = null
)
