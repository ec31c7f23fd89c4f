package com.zenravia.app.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry

import app.media.NavController2
import app.media.createHiltViewModelFactory

import com.zenravia.app.data.repository.IPTVRepository
import com.zenravia.app.player.ExoPlayerManager
import com.zenravia.app.presentation.livetv.LiveTvScreen
import com.zenravia.app.presentation.livetv.LiveTvViewModel
import com.zenravia.app.presentation.player.MiniPlayerViewModel

import kotlinx.coroutines.CoroutineScope

@Composable
internal fun AnimatedContentScope.LiveTvDestination(
  backStackEntry: NavBackStackEntry,
  exoPlayerManager: ExoPlayerManager,
  navController: NavController2,
  miniPlayerViewModel: MiniPlayerViewModel,
  iptvRepository: IPTVRepository,
  coroutineScope: CoroutineScope,
) {
  // Resolve the Hilt view model against the current store owner.
  val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
    "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
  }
  val factory = createHiltViewModelFactory(viewModelStoreOwner)
  // Same extras rule as the home destination: use the owner's default extras when it has them,
  // otherwise fall back to empty extras.
  val extras = if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) {
    viewModelStoreOwner.defaultViewModelCreationExtras
  } else {
    CreationExtras.Empty
  }
  // Keyed only by class, so this LiveTvViewModel lives as long as the owner's store. The
  // mini-player action below reads from this same instance.
  val viewModel = viewModel(LiveTvViewModel::class.java, viewModelStoreOwner, null, factory, extras)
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
