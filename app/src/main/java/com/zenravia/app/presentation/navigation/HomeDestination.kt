/*
 * Builds the home screen for one navigation destination. It first gets a HomeViewModel from Hilt
 * using the current ViewModelStoreOwner. It then wraps the shared NavHostController in small
 * callback objects: one for login, one for channel clicks, one for media clicks and one for each
 * section route. These go into HomeScreen together with the view model, the push notification
 * store and the badge callback. Only the channel click handler also receives the player manager,
 * mini player view model, repository and coroutine scope, so a channel tap can start playback.
 */
package com.zenravia.app.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry

import androidx.navigation.NavHostController
import app.media.PushNotificationStore
import androidx.hilt.navigation.compose.hiltViewModel

import com.zenravia.app.data.repository.IPTVRepository
import com.zenravia.app.player.ExoPlayerManager
import com.zenravia.app.presentation.home.HomeScreen
import com.zenravia.app.presentation.home.HomeViewModel
import com.zenravia.app.presentation.player.MiniPlayerViewModel

import kotlinx.coroutines.CoroutineScope

/**
 * Because this is an extension on AnimatedContentScope, it can only be called from inside such a
 * scope, for example the content of a Navigation Compose destination.
 */
@Composable
internal fun AnimatedContentScope.HomeDestination(
  backStackEntry: NavBackStackEntry,
  pushNotificationManager: PushNotificationStore,
  onPushBadgeClick: () -> Unit,
  navController: NavHostController,
  exoPlayerManager: ExoPlayerManager,
  miniPlayerViewModel: MiniPlayerViewModel,
  iptvRepository: IPTVRepository,
  coroutineScope: CoroutineScope,
) {
  // Resolve the Hilt view model against the current store owner.
  val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
    "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
  }
  // hiltViewModel returns the instance already kept by this owner when there is one, so
  // recompositions reuse one HomeViewModel. The checkNotNull above throws IllegalStateException
  // with its message when no owner is provided.
  val viewModel = hiltViewModel<HomeViewModel>(viewModelStoreOwner)
  // Arguments are positional and must follow HomeScreen's parameter order. Every action shares
  // this one navController.
  HomeScreen(
    NavigateToLoginAction(navController),
    IptvChannelClickHandler(navController, exoPlayerManager, miniPlayerViewModel, iptvRepository, coroutineScope),
    TmdbMediaClickHandler(navController),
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
