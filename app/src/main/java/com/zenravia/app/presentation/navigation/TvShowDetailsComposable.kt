/*
 * Renders the TV show details destination: it reads source and showId from the back stack entry,
 * starts the matching load on a view model scoped to that entry, and wires the back and play
 * callbacks. Play resolves the stream URL on the shared coroutine scope, then opens MX Player or
 * the player route according to the stored player choice.
 */
package com.zenravia.app.presentation.navigation

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import app.media.MxPlayerLauncher
import androidx.navigation.NavHostController
import com.zenravia.app.data.local.PreferencesManager
import com.zenravia.app.data.repository.IPTVRepository
import com.zenravia.app.presentation.tvshows.TVShowDetailViewModel
import com.zenravia.app.presentation.tvshows.TVShowDetailsScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class TvShowDetailsComposable(
    private val context: Context,
    private val navController: NavHostController,
    private val coroutineScope: CoroutineScope,
    private val iptvRepository: IPTVRepository
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Missing arguments become "tmdb" and an empty id; with "tmdb", an empty or non-numeric id
        // fails toIntOrNull, so nothing loads.
        val sourceStr = backStackEntry.arguments?.getString("source") ?: "tmdb"
        val idStr = backStackEntry.arguments?.getString("showId") ?: ""
        val viewModel: TVShowDetailViewModel = hiltViewModel(backStackEntry)
        val preferencesManager = remember { PreferencesManager(context) }
        // The choice is read when first composed; with no saved choice it is "Built-in", so only
        // the exact value "MX Player" skips the in-app player.
        val selectedPlayer = remember { mutableStateOf(preferencesManager.getSelectedPlayer() ?: "Built-in") }
        // The load reruns only when source or id changes, and any other source loads nothing.
        LaunchedEffect(sourceStr, idStr) {
            if (sourceStr == "tmdb") {
                idStr.toIntOrNull()?.let { viewModel.loadTmdbShow(it) }
            } else if (sourceStr == "iptv") {
                viewModel.loadIptvSeries(idStr)
            }
        }
        TVShowDetailsScreen(
            viewModel,
            { navController.navigateUp() },
            { streamUrl, mediaType, title, posterUrl, overview, season, episode ->
                coroutineScope.launch {
                    // Resolution runs inside the launched coroutine, so the callback returns
                    // before playback or navigation starts.
                    val resolvedUrl = resolveIptvUrl(streamUrl, iptvRepository)
                    if (selectedPlayer.value == "MX Player") {
                        MxPlayerLauncher.launchWithFallback(context, resolvedUrl, title)
                    } else {
                        navController.navigate(NavRoute.PlayerRoute.playerPath(resolvedUrl, mediaType, title, posterUrl, overview, season, episode))
                    }
                }
            }
        )
    }
}
