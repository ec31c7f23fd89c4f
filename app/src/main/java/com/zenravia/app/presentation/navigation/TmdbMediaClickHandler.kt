/*
 * Sends a clicked media item to its matching details screen.
 */
package com.zenravia.app.presentation.navigation

import androidx.navigation.NavHostController
import com.zenravia.app.domain.model.TmdbMedia

internal class TmdbMediaClickHandler(
    private val navController: NavHostController
) : Function1<TmdbMedia, Unit> {
    override fun invoke(media: TmdbMedia) {
        // Non-"tv" items with no seasons use the media route, and a null type becomes "movie"; all
        // other items use the IPTV show route, keyed by iptvSeriesId or, failing that, the id as
        // text.
        val route = if (media.mediaType != "tv" && media.seasons.isEmpty()) {
            NavRoute.MediaRoute.mediaPath(media.mediaType ?: "movie", media.id)
        } else {
            NavRoute.TvShowRoute.tvShowPath("iptv", media.iptvSeriesId ?: media.id.toString())
        }
        navController.navigate(route)
    }
}
