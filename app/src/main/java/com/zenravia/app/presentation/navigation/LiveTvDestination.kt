package com.zenravia.app.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry

import androidx.navigation.NavHostController
import androidx.hilt.navigation.compose.hiltViewModel

import com.zenravia.app.data.repository.IPTVRepository
import com.zenravia.app.player.ExoPlayerManager
import com.zenravia.app.presentation.livetv.LiveTvScreen
import com.zenravia.app.presentation.livetv.LiveTvViewModel
import com.zenravia.app.presentation.player.MiniPlayerViewModel

import kotlinx.coroutines.CoroutineScope

/**
 * Because this is an extension on AnimatedContentScope, callers must already be inside such a
 * scope.
 */
@Composable
internal fun AnimatedContentScope.LiveTvDestination(
  backStackEntry: NavBackStackEntry,
  exoPlayerManager: ExoPlayerManager,
  navController: NavHostController,
  miniPlayerViewModel: MiniPlayerViewModel,
  iptvRepository: IPTVRepository,
  coroutineScope: CoroutineScope,
) {
  // Resolve the Hilt view model against the current store owner.
  val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
    "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
  }
  // This single instance goes to both LiveTvMiniPlayerAction and LiveTvScreen, so they work on the
  // same LiveTvViewModel state.
  val viewModel = hiltViewModel<LiveTvViewModel>(viewModelStoreOwner)
  // exoPlayerManager goes both into the play action and straight to LiveTvScreen. The argument
  // order must match LiveTvScreen's parameters.
  LiveTvScreen(
    LiveTvBackAction(navController),
    LiveTvPlayChannelAction(navController, exoPlayerManager, miniPlayerViewModel, iptvRepository, coroutineScope),
    exoPlayerManager,
    LiveTvMiniPlayerAction(miniPlayerViewModel, viewModel),
    viewModel,
  )
}
