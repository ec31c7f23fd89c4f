/*
 * Opens the IPTV TV-show route straight from a bare series id, with no lookup or fallback.
 */
package com.zenravia.app.presentation.navigation

import androidx.navigation.NavHostController

class TvShowSeriesSelected(private val navController: NavHostController) : Function1<String, Unit> {
    override fun invoke(seriesId: String) {
        this.navController.navigate(NavRoute.TvShowRoute.tvShowPath("iptv", seriesId))
    }
}
