/*
 * Builds the catch-up destination's content inside an animated navigation composable block. It
 * requires a ViewModelStoreOwner, obtains a CatchUpViewModel from that owner through Hilt, and
 * gives CatchUpScreen a back action and a play-channel action. The constructor's controller,
 * player manager, mini-player view model, repository and scope are kept only to pass into those
 * two action objects.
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
import com.zenravia.app.presentation.catchup.CatchUpScreen
import com.zenravia.app.presentation.catchup.CatchUpViewModel
import com.zenravia.app.presentation.player.MiniPlayerViewModel

import kotlinx.coroutines.CoroutineScope

class CatchUpRouteContent(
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
        val viewModel = hiltViewModel<CatchUpViewModel>(viewModelStoreOwner)
        val onBack = CatchUpBackAction(this@CatchUpRouteContent.navController)
        // The play action gets the same five collaborators the constructor received.
        val onPlayChannel = CatchUpPlayChannelAction(this@CatchUpRouteContent.navController, this@CatchUpRouteContent.exoPlayerManager, this@CatchUpRouteContent.miniPlayerViewModel, this@CatchUpRouteContent.iptvRepository, this@CatchUpRouteContent.coroutineScope)
        CatchUpScreen(onBack, onPlayChannel, viewModel)
    }
}
