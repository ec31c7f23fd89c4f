/*
 * Renders one episode row of a lazy list from its index. It takes the episode from the list it was
 * built with and shows it as a card, with a play handler that bundles the episode, view model,
 * callback, media and season state.
 */
package com.zenravia.app.presentation.tvshows

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.zenravia.app.data.remote.dto.XtreamEpisode
import com.zenravia.app.domain.model.TmdbMedia

internal class EpisodeItemContent(
    private val items: List<XtreamEpisode>,
    private val selectedSeasonState: MutableState<Int>,
    private val viewModel: TVShowDetailViewModel,
    private val onPlayClick: (String, String, String, String, String, Int?, Int?) -> Unit,
    private val media: TmdbMedia,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must come from this same list; an index from a different or resized list would
        // throw or pick the wrong episode.
        val episode = items[index]

        // Reading selectedSeasonState.value here makes the card recompose when the season changes;
        // the value is the season number.
        XtreamEpisodeCard(
            episode = episode,
            seasonNumber = selectedSeasonState.value,
            onPlayClick = TmdbEpisodePlayClick(episode, viewModel, onPlayClick, media, selectedSeasonState),
        )
    }
}
