package com.zenravia.app.presentation.navigation

import app.media.HiltViewModelFactories
import app.media.NavController2

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry

import com.zenravia.app.presentation.tvshows.TVShowsScreen
import com.zenravia.app.presentation.tvshows.TVShowsViewModel

/**
 * Route content for TV shows. It needs only the nav controller because every callback is
 * navigation.
 */
class TvShowsRouteContent(private val navController: NavController2) {
    @Composable
    fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
        // This throws without a ViewModelStoreOwner, because the view model is scoped to it.
        val viewModelStoreOwner = LocalViewModelStoreOwner.current
        if (viewModelStoreOwner == null) {
            throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        }
        // View model resolved through the Hilt factory of the current store owner
        val hiltViewModelFactory = HiltViewModelFactories.createHiltViewModelFactory(viewModelStoreOwner)
        // The owner's default extras are used when available, otherwise CreationExtras.Empty.
        val defaultViewModelCreationExtras = if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) {
            viewModelStoreOwner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
        val viewModel = viewModel(TVShowsViewModel::class.java, viewModelStoreOwner, null, hiltViewModelFactory, defaultViewModelCreationExtras)
        val onBack = TvShowsNavigateBack(this@TvShowsRouteContent.navController)
        val onShowSelected = TvShowSelected(this@TvShowsRouteContent.navController)
        // Standalone series arrive as an id string rather than a TmdbMedia, but both callbacks
        // open the same "iptv" TV-show path.
        val onStandaloneSeriesSelected = TvShowSeriesSelected(this@TvShowsRouteContent.navController)
        TVShowsScreen(onBack, onShowSelected, onStandaloneSeriesSelected, viewModel)
    }
}
