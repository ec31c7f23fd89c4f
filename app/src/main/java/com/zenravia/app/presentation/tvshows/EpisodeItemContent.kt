package com.zenravia.app.presentation.tvshows

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.zenravia.app.data.remote.dto.XtreamEpisode
import com.zenravia.app.domain.model.TmdbMedia
import kotlin.jvm.functions.Function7

internal class EpisodeItemContent(
    private val items: List<XtreamEpisode>,
    private val selectedSeasonState: MutableState<Int?>,
    private val viewModel: TVShowDetailViewModel,
    private val onPlayClick: Function7<String, TmdbMedia.TvShow?, String?, String?, String?, Int?, List<XtreamEpisode>?, kotlin.Unit>,
    private val media: TmdbMedia,
) {
    /**
     * Draws the episode at index; index must lie within items or the lookup throws.
     */
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val episode = items[index]

        // Reading selectedSeasonState.value here makes the card recompose when the season changes;
        // the value may be null.
        XtreamEpisodeCard(
            episode = episode,
            seasonNumber = selectedSeasonState.value,
            onPlayClick = EpisodePlayClick(episode, viewModel, onPlayClick, media, selectedSeasonState),
        )
    }
}
