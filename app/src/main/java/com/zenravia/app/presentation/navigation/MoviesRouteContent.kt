/*
 * Builds the movies destination's content inside an animated navigation composable block. It
 * requires a ViewModelStoreOwner, gets a MoviesViewModel from it through Hilt, and wires
 * MoviesScreen with three callbacks. Back pops the stack, play builds an iptv stream address and
 * starts playback, and media selection opens the media detail route. The constructor's player
 * manager, mini-player view model, repository and scope are used only by the play callback.
 */
package com.zenravia.app.presentation.navigation

import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry

import com.zenravia.app.data.repository.IPTVRepository
import com.zenravia.app.player.ExoPlayerManager
import com.zenravia.app.presentation.movies.MoviesScreen
import com.zenravia.app.presentation.movies.MoviesViewModel
import com.zenravia.app.presentation.player.MiniPlayerViewModel

import kotlinx.coroutines.CoroutineScope

class MoviesRouteContent(
    private val navController: NavHostController,
    private val exoPlayerManager: ExoPlayerManager,
    private val miniPlayerViewModel: MiniPlayerViewModel,
    private val iptvRepository: IPTVRepository,
    private val coroutineScope: CoroutineScope
) {
    @Composable
    fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
        val viewModelStoreOwner = LocalViewModelStoreOwner.current
        // Throws instead of composing without an owner, because hiltViewModel needs one to hold
        // the view model.
        if (viewModelStoreOwner == null) {
            throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        }
        // View model resolved through the Hilt factory of the current store owner
        val viewModel = hiltViewModel<MoviesViewModel>(viewModelStoreOwner)
        val onBack = MoviesNavigateBack(this@MoviesRouteContent.navController)
        val onPlayMovie = MoviesPlayAction(this@MoviesRouteContent.navController, this@MoviesRouteContent.exoPlayerManager, this@MoviesRouteContent.miniPlayerViewModel, this@MoviesRouteContent.iptvRepository, this@MoviesRouteContent.coroutineScope)
        MoviesScreen(onBack, onPlayMovie, MoviesMediaSelected(this@MoviesRouteContent.navController), viewModel)
    }
}
