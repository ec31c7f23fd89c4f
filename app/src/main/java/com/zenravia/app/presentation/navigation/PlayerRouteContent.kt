package com.zenravia.app.presentation.navigation

import androidx.navigation.NavHostController
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import com.zenravia.app.player.ExoPlayerManager
import com.zenravia.app.presentation.player.MiniPlayerViewModel
import com.zenravia.app.presentation.player.PlayerScreen
import java.net.URLDecoder

internal class PlayerRouteContent(
    private val isPipMode: Boolean,
    private val onPipEnterRequest: () -> Unit,
    private val exoPlayerManager: ExoPlayerManager,
    private val navController: NavHostController,
    private val miniPlayerViewModel: MiniPlayerViewModel
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        val raw = backStackEntry.arguments?.getString("streamUrl") ?: ""
        // A URL that fails to decode, such as one containing "%zz", is used as received. "+" and
        // "%20" both decode to a space.
        val streamUrl = try { URLDecoder.decode(raw, "UTF-8") } catch (_: Exception) { raw }
        val contentType = backStackEntry.arguments?.getString("type") ?: "other"
        // Unlike streamUrl, the title, poster and overview become empty when decoding fails.
        val title = try {
            URLDecoder.decode(backStackEntry.arguments?.getString("title") ?: "", "UTF-8")
        } catch (_: Exception) { "" }
        val poster = try {
            URLDecoder.decode(backStackEntry.arguments?.getString("poster") ?: "", "UTF-8")
        } catch (_: Exception) { "" }
        val overview = try {
            URLDecoder.decode(backStackEntry.arguments?.getString("overview") ?: "", "UTF-8")
        } catch (_: Exception) { "" }
        // A missing or non-numeric season or episode becomes null, not 0.
        val season = backStackEntry.arguments?.getString("season")?.toIntOrNull()
        val episode = backStackEntry.arguments?.getString("episode")?.toIntOrNull()
        
        // Keyed on the decoded URL, so the stream loads once per URL rather than on every
        // recomposition.
        LaunchedEffect(streamUrl) {
            exoPlayerManager.loadStream(streamUrl)
        }
        
        // Going back pops this route first, then passes the same decoded metadata, without the
        // URL, to the mini player.
        PlayerScreen(
            streamUrl = streamUrl,
            contentType = contentType,
            title = title,
            posterUrl = poster,
            overview = overview,
            seasonNumber = season,
            episodeNumber = episode,
            onNavigateBack = {
                navController.popBackStack()
                miniPlayerViewModel.showMiniPlayerWithContent(
                    contentType, title, poster, overview, season, episode
                )
            },
            isPipMode = isPipMode,
            onPipModeRequested = onPipEnterRequest,
            exoPlayerManager = exoPlayerManager
        )
    }
}
