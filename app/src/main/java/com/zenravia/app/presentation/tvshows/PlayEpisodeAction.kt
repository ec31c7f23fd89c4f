/*
 * Starts playback of the first listed episode in the lowest-numbered season, building its stream
 * URL through the view model and passing the show's details to onPlayClick.
 */
package com.zenravia.app.presentation.tvshows

import com.zenravia.app.data.remote.dto.XtreamEpisode
import com.zenravia.app.domain.model.TmdbMedia

/**
 * Plays the first episode of the lowest-numbered season.
 */
internal class PlayEpisodeAction(
    private val xtreamEpisodes: Map<String, List<XtreamEpisode>>,
    private val viewModel: TVShowDetailViewModel,
    private val onPlayClick: (String, String, String, String, String, Int, Int) -> Unit,
    private val media: TmdbMedia
) : Function0<Unit> {
    override fun invoke() {
        // Season keys that are not numbers sort last
        val firstSeason = xtreamEpisodes.keys.minByOrNull { it.toIntOrNull() ?: Int.MAX_VALUE }
        val firstEp = firstSeason?.let { xtreamEpisodes[it] }?.firstOrNull()
        // An empty map, an empty season list or a missing id means nothing plays.
        if (firstEp?.id != null) {
            val url = viewModel.buildSeriesUri(firstEp.id, firstEp.containerExtension)
            // A season key of "2" gives 2, and a non-numeric key falls back to 1.
            val seasonNumber = firstSeason?.toIntOrNull() ?: 1
            val episodeNumber = firstEp.episodeNum ?: 1
            onPlayClick(url, "tv", media.title, media.posterUrl, media.overview ?: "", seasonNumber, episodeNumber)
        }
    }
}
