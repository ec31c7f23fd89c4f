package com.zenravia.app.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry

import app.media.NavController2
import app.media.PushNotificationStore
import app.media.createHiltViewModelFactory

import com.zenravia.app.data.repository.IPTVRepository
import com.zenravia.app.player.ExoPlayerManager
import com.zenravia.app.presentation.home.HomeScreen
import com.zenravia.app.presentation.home.HomeViewModel
import com.zenravia.app.presentation.player.MiniPlayerViewModel

import kotlinx.coroutines.CoroutineScope

@Composable
internal fun AnimatedContentScope.HomeDestination(
  backStackEntry: NavBackStackEntry,
  pushNotificationManager: PushNotificationStore,
  onPushBadgeClick: () -> Unit,
  navController: NavController2,
  exoPlayerManager: ExoPlayerManager,
  miniPlayerViewModel: MiniPlayerViewModel,
  iptvRepository: IPTVRepository,
  coroutineScope: CoroutineScope,
) {
  // Resolve the Hilt view model against the current store owner.
  val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
    "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
  }
  val factory = createHiltViewModelFactory(viewModelStoreOwner)
  // Owners that supply default creation extras pass them on so the Hilt factory can read saved
  // state and arguments; any other owner gets empty extras instead.
  val extras = if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) {
    viewModelStoreOwner.defaultViewModelCreationExtras
  } else {
    CreationExtras.Empty
  }
  // Keyed only by class (the key is null), so every recomposition on the same owner gets back the
  // same HomeViewModel instance.
  val viewModel = viewModel(HomeViewModel::class.java, viewModelStoreOwner, null, factory, extras)
  // Arguments are positional and must follow HomeScreen's parameter order. Every action shares
  // this one navController.
  HomeScreen(
    HomeBackAction(navController),
    HomePlayChannelAction(navController, exoPlayerManager, miniPlayerViewModel, iptvRepository, coroutineScope),
    HomeNavigateAction(navController),
    NavigateToLiveTv(navController),
    NavigateToCatchUp(navController),
    NavigateToMovies(navController),
    NavigateToTvShows(navController),
    NavigateToSettings(navController),
    viewModel,
    pushNotificationManager,
    onPushBadgeClick,
  )
}
