/*
 * Composes the player destination. It reads the stream URL, media type, title, poster, overview
 * and optional season and episode from the back stack entry's arguments. It hands them to
 * PlayerScreen together with the picture-in-picture flag, its request callback and the
 * ExoPlayerManager given at construction. Leaving the player pops the back stack and then passes
 * the same details, without the stream URL, to the mini player view model.
 */
package com.zenravia.app.presentation.navigation

import androidx.navigation.NavHostController
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.zenravia.app.player.ExoPlayerManager
import com.zenravia.app.presentation.player.MiniPlayerViewModel
import com.zenravia.app.presentation.player.PlayerScreen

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
        // Navigation has already decoded the arguments (playerPath encodes them with Uri.encode),
        // so a literal "+" in a stream URL stays a "+".
        val streamUrl = backStackEntry.arguments?.getString("streamUrl") ?: ""
        // A missing type falls back to "other", so both the screen and the mini player get a type
        // even when the entry carries none.
        val contentType = backStackEntry.arguments?.getString("type") ?: "other"
        val title = backStackEntry.arguments?.getString("title") ?: ""
        val poster = backStackEntry.arguments?.getString("poster") ?: ""
        val overview = backStackEntry.arguments?.getString("overview") ?: ""
        // Season and episode arrive as strings, and toIntOrNull turns a missing or non-numeric
        // value into null, so "3" gives 3 and "" gives null.
        val season = backStackEntry.arguments?.getString("season")?.toIntOrNull()
        val episode = backStackEntry.arguments?.getString("episode")?.toIntOrNull()
        
        PlayerScreen(
            streamUrl = streamUrl,
            mediaType = contentType,
            title = title,
            posterUrl = poster,
            overview = overview,
            season = season,
            episode = episode,
            onBack = {
                navController.popBackStack()
                miniPlayerViewModel.showMiniPlayerWithContent(
                    contentType, title, poster, overview, season, episode
                )
            },
            isPipMode = isPipMode,
            onEnterPip = onPipEnterRequest,
            exoPlayerManager = exoPlayerManager
        )
    }
}
