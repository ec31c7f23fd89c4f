/*
 * Renders one Xtream episode row in a lazy list. The index picks the episode, which is shown as an
 * XtreamEpisodeCard with the current season, and clicks go through an IptvEpisodeClick built from
 * the same show details and season state.
 */
package com.zenravia.app.presentation.tvshows

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.zenravia.app.data.remote.dto.XtreamEpisode

/**
 * Episode item (Xtream episode)
 */
internal class IptvEpisodeItem(
    private val episodes: List<XtreamEpisode>,
    private val selectedSeasonState: MutableState<String>,
    private val viewModel: TVShowDetailViewModel,
    private val onPlayClick: (String, String, String, String, String, Int, Int) -> Unit,
    private val title: String,
    private val imageUrl: String,
    private val plot: String
) {
    @Composable
    operator fun invoke(item: LazyItemScope, index: Int) {
        // Throws if index falls outside episodes, so the list's item count must come from this
        // same list.
        val episode = episodes[index]
        // Reading selectedSeasonState.value here makes the card recompose whenever the season
        // changes.
        XtreamEpisodeCard(
            episode = episode,
            selectedSeason = selectedSeasonState.value,
            onClick = IptvEpisodeClick(
                episode,
                viewModel,
                onPlayClick,
                title,
                imageUrl,
                plot,
                selectedSeasonState
            )
        )
    }
}
