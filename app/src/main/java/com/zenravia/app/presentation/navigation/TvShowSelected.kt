/*
 * Opens the IPTV TV-show route for a chosen show. It uses the show's IPTV series id when that is
 * set, and otherwise its numeric id as text.
 */
package com.zenravia.app.presentation.navigation

import androidx.navigation.NavHostController

import com.zenravia.app.domain.model.TmdbMedia

class TvShowSelected(private val navController: NavHostController) : Function1<TmdbMedia, Unit> {
    override fun invoke(show: TmdbMedia) {
        val seriesId = show.iptvSeriesId ?: show.id.toString()
        this.navController.navigate(NavRoute.TvShowRoute.tvShowPath("iptv", seriesId))
    }
}
