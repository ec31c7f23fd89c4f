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

import com.zenravia.app.data.repository.IPTVRepository
import com.zenravia.app.player.ExoPlayerManager
import com.zenravia.app.presentation.movies.MoviesScreen
import com.zenravia.app.presentation.movies.MoviesViewModel
import com.zenravia.app.presentation.player.MiniPlayerViewModel

import kotlinx.coroutines.CoroutineScope

/**
 * Route content for the movies screen. The constructor dependencies feed only the play and
 * selection callbacks.
 */
class MoviesRouteContent(
    private val navController: NavController2,
    private val exoPlayerManager: ExoPlayerManager,
    private val miniPlayerViewModel: MiniPlayerViewModel,
    private val iptvRepository: IPTVRepository,
    private val coroutineScope: CoroutineScope
) {
    @Composable
    fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
        // This throws when composed outside a ViewModelStoreOwner, because the view model is
        // scoped to that owner.
        val viewModelStoreOwner = LocalViewModelStoreOwner.current
        if (viewModelStoreOwner == null) {
            throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        }
        // View model resolved through the Hilt factory of the current store owner
        val hiltViewModelFactory = HiltViewModelFactories.createHiltViewModelFactory(viewModelStoreOwner)
        // Default creation extras come from the owner when it offers them, else
        // CreationExtras.Empty.
        val defaultViewModelCreationExtras = if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) {
            viewModelStoreOwner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
        val viewModel = viewModel(MoviesViewModel::class.java, viewModelStoreOwner, null, hiltViewModelFactory, defaultViewModelCreationExtras)
        val onBack = MoviesNavigateBack(this@MoviesRouteContent.navController)
        val onPlayMovie = MoviesPlayAction(this@MoviesRouteContent.navController, this@MoviesRouteContent.exoPlayerManager, this@MoviesRouteContent.miniPlayerViewModel, this@MoviesRouteContent.iptvRepository, this@MoviesRouteContent.coroutineScope)
        // The screen gets two ways out: playback through MoviesPlayAction and detail navigation
        // through MoviesMediaSelected.
        MoviesScreen(onBack, onPlayMovie, MoviesMediaSelected(this@MoviesRouteContent.navController), viewModel)
    }
}
