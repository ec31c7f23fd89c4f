/*
 * Shows movie details for the media type and id read from the back stack entry, and loads them
 * when either value changes. For each play request it resolves the stream URL through the IPTV
 * repository in the given coroutine scope. It then launches MX Player if that is the stored
 * choice, and otherwise navigates to the player route.
 */
package com.zenravia.app.presentation.navigation

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.hilt.navigation.compose.hiltViewModel
import app.media.MxPlayerLauncher
import androidx.navigation.NavHostController
import com.zenravia.app.data.local.PreferencesManager
import com.zenravia.app.data.repository.IPTVRepository
import com.zenravia.app.presentation.movies.MovieDetailScreen
import com.zenravia.app.presentation.movies.MovieDetailViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class MovieDetailDestination(
    private val context: Context,
    private val navController: NavHostController,
    private val coroutineScope: CoroutineScope,
    private val iptvRepository: IPTVRepository
) {
    @Composable
    fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // A null arguments bundle falls back to "movie" and 0, and Bundle.getInt also gives 0 for
        // an absent key.
        val mediaType = backStackEntry.arguments?.getString("mediaType") ?: "movie"
        val mediaId = backStackEntry.arguments?.getInt("mediaId") ?: 0
        // Scoped to this back stack entry, so the view model is cleared when the destination is
        // popped.
        val movieDetailViewModel: MovieDetailViewModel = hiltViewModel(backStackEntry)
        
        val preferencesManager = remember { PreferencesManager(context) }
        // Read once because remember has no keys, defaulting to "Built-in" when nothing is stored.
        val selectedPlayer = remember { 
            mutableStateOf(preferencesManager.getSelectedPlayer() ?: "Built-in") 
        }
        
        // Keyed on type and id, so recomposition alone does not reload details.
        LaunchedEffect(mediaType, mediaId) {
            movieDetailViewModel.loadDetails(
                mediaType = mediaType,
                mediaId = mediaId
            )
        }
        
        MovieDetailScreen(
            viewModel = movieDetailViewModel,
            onBack = { navController.popBackStack() },
            onPlayMovie = { streamUrl, mediaType, title, posterUrl, overview, season, episode ->
                coroutineScope.launch {
                    // Resolved before choosing a player, so both paths receive the same URL.
                    val resolvedUrl = resolveIptvUrl(streamUrl, iptvRepository)

                    // Exact string match, so any other value uses the in-app player route.
                    if (selectedPlayer.value == "MX Player") {
                        MxPlayerLauncher.launchMxPlayer(
                            context = context,
                            streamUrl = resolvedUrl,
                            title = title,
                            position = 0L
                        )
                    } else {
                        // Here mediaType is the lambda parameter, shadowing the route argument, so
                        // the player gets the screen's value.
                        navController.navigate(
                            NavRoute.PlayerRoute.playerPath(
                                streamUrl = resolvedUrl,
                                title = title,
                                posterUrl = posterUrl,
                                overview = overview,
                                mediaType = mediaType,
                                season = season,
                                episode = episode
                            )
                        )
                    }
                }
            }
        )
    }
}
