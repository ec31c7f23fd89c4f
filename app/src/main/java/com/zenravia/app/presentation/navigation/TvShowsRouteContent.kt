/*
 * Builds the TV shows destination's content. It requires a ViewModelStoreOwner, gets a
 * TVShowsViewModel from it through Hilt, and wires TVShowsScreen with a back callback and two
 * selection callbacks. Both selection callbacks open the IPTV show route. One takes a full media
 * item and falls back to its numeric id; the other takes a series id string as it is.
 */
package com.zenravia.app.presentation.navigation

import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry

import com.zenravia.app.presentation.tvshows.TVShowsScreen
import com.zenravia.app.presentation.tvshows.TVShowsViewModel

class TvShowsRouteContent(private val navController: NavHostController) {
    @Composable
    fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
        val viewModelStoreOwner = LocalViewModelStoreOwner.current
        if (viewModelStoreOwner == null) {
            throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        }
        // View model resolved through the Hilt factory of the current store owner
        val viewModel = hiltViewModel<TVShowsViewModel>(viewModelStoreOwner)
        val onBack = TvShowsNavigateBack(this@TvShowsRouteContent.navController)
        val onShowSelected = TvShowSelected(this@TvShowsRouteContent.navController)
        val onStandaloneSeriesSelected = TvShowSeriesSelected(this@TvShowsRouteContent.navController)
        TVShowsScreen(onBack, onShowSelected, onStandaloneSeriesSelected, viewModel)
    }
}
