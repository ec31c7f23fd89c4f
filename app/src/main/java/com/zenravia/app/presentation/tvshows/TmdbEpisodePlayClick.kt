/*
 * Wraps an episode tap as a no-argument function. It builds the episode's stream address through
 * the view model and passes it, with the show details and the current season, to the play
 * callback.
 */
package com.zenravia.app.presentation.tvshows

import androidx.compose.runtime.MutableState

import com.zenravia.app.data.remote.dto.XtreamEpisode
import com.zenravia.app.domain.model.TmdbMedia

internal class TmdbEpisodePlayClick(
    private val episode: XtreamEpisode,
    private val viewModel: TVShowDetailViewModel,
    private val onPlayClick: (String, String, String, String, String, Int?, Int?) -> Unit,
    private val media: TmdbMedia,
    private val selectedSeason: MutableState<Int>,
) : () -> Unit {
    override fun invoke() {
        // Episodes with a null id do nothing, so no playback starts.
        episode.id?.let { episodeId ->
            val streamUrl = viewModel.buildSeriesUri(
                episodeId,
                episode.containerExtension
            )
            onPlayClick(
                streamUrl,
                "tv",
                media.title,
                media.posterUrl,
                media.overview ?: "",
                selectedSeason.value,
                episode.episodeNum
            )
        }
    }
}
