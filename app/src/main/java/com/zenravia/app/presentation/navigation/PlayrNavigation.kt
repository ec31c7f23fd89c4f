package com.zenravia.app.presentation.navigation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import app.media.PushNotificationStore
import com.zenravia.app.cast.CastManager
import com.zenravia.app.cast.GlobalCastOverlay
import com.zenravia.app.data.remote.api.NavRestrictions
import com.zenravia.app.data.repository.IPTVRepository
import com.zenravia.app.player.ExoPlayerManager
import com.zenravia.app.presentation.player.FloatingMiniPlayer
import com.zenravia.app.presentation.player.MiniPlayerViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Stacks three layers in a Box: the navigation column with its bottom bar, the floating mini
 * player when allowed, and the cast overlay last so it draws above both.
 */
@Composable
fun PlayrNavigation(
    navController: NavHostController = rememberNavController(),
    modifier: Modifier = Modifier,
    isPipMode: Boolean = false,
    onPipEnterRequest: () -> Unit = {},
    onPipExitRequest: () -> Unit = {},
    exoPlayerManager: ExoPlayerManager,
    miniPlayerViewModel: MiniPlayerViewModel,
    shouldShowMiniPlayer: Boolean,
    onMiniPlayerExpand: () -> Unit,
    onMiniPlayerClose: () -> Unit,
    iptvRepository: IPTVRepository,
    castManager: CastManager,
    pushNotificationManager: PushNotificationStore,
    onPushBadgeClick: () -> Unit,
    navRestrictions: NavRestrictions = NavRestrictions()
) {
    val context = LocalContext.current
    // Reading the back stack entry as state recomposes this function on every route change, which
    // re-evaluates whether the mini player may appear.
    val currentBackStackEntry = navController.currentBackStackEntryAsState().value
    val currentRoute = currentBackStackEntry?.destination?.route
    // Collected as state so the expand callback reads the latest title, poster and episode data
    // when it is clicked.
    val miniPlayerUiState by miniPlayerViewModel.uiState.collectAsState()
    // Main, as the route callbacks navigate after suspending.
    val scope = rememberCoroutineScope { Dispatchers.Main }

    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // weight(1f) gives the NavHost all height left after the bottom bar, keeping the bar
            // pinned at the bottom of the column.
            NavHost(
                navController = navController,
                startDestination = NavRoute.SplashRoute.route,
                modifier = Modifier.weight(1f)
            ) {
                // Splash is the start destination, so this composable is the first one shown when
                // the graph is created.
                composable(NavRoute.SplashRoute.route) { SplashRouteContent(navController)(this, it) }

                composable(NavRoute.LoginRoute.route) { with(LoginDestination(navController)) { invoke(it) } }

                composable(NavRoute.LiveTvRoute.route) {
                    LiveTvDestination(it, exoPlayerManager, navController, miniPlayerViewModel, iptvRepository, scope)
                }

                // The player route receives PiP mode and the PiP-enter callback, so the player
                // screen can react to picture-in-picture while keeping the shared
                // ExoPlayerManager.
                composable(
                    route = NavRoute.PlayerRoute.route,
                    arguments = listOf(
                        navArgument("streamUrl", StringArg),
                        navArgument("type", OtherStringArg),
                        navArgument("title", EmptyStringArg),
                        navArgument("poster", EmptyStringArg),
                        navArgument("overview", EmptyStringArg),
                        navArgument("season", EmptyStringArg),
                        navArgument("episode", EmptyStringArg)
                    )
                ) { PlayerRouteContent(isPipMode, onPipEnterRequest, exoPlayerManager, navController, miniPlayerViewModel)(this, it) }

                composable(NavRoute.MoviesRoute.route) {
                    with(MoviesRouteContent(navController, exoPlayerManager, miniPlayerViewModel, iptvRepository, scope)) { invoke(it) }
                }

                composable(
                    route = NavRoute.MediaRoute.route,
                    arguments = listOf(navArgument("mediaType", MediaTypeNavArgument), navArgument("mediaId", MediaIdNavArgument))
                ) { with(MovieDetailDestination(context, navController, scope, iptvRepository)) { invoke(it) } }

                composable(NavRoute.CatchUpRoute.route) {
                    with(CatchUpRouteContent(navController, exoPlayerManager, miniPlayerViewModel, iptvRepository, scope)) { invoke(it) }
                }

                composable(NavRoute.TvShowsRoute.route) { with(TvShowsRouteContent(navController)) { invoke(it) } }

                composable(NavRoute.SettingsRoute.route) { with(SettingsRouteContent(navController)) { invoke(it) } }

                composable(
                    route = NavRoute.TvShowRoute.route,
                    arguments = listOf(navArgument("source", StringArg), navArgument("showId", StringArg))
                ) { TvShowDetailsComposable(context, navController, scope, iptvRepository)(this, it) }

                composable(NavRoute.HomeRoute.route) {
                    HomeDestination(
                        it, pushNotificationManager, onPushBadgeClick, navController, exoPlayerManager,
                        miniPlayerViewModel, iptvRepository, scope
                    )
                }
            }
            
            // navRestrictions defaults to a fresh NavRestrictions() when the caller passes none.
            BottomNavigationBar(navController, navRestrictions = navRestrictions)
        }

        // Matched by prefix because the player route carries arguments; a null route, before any
        // entry exists, yields false.
        val isPlayerRoute = currentRoute?.startsWith("player/") == true
        // The mini player is suppressed on the player and live TV routes even when
        // shouldShowMiniPlayer is true, so it never overlays those screens.
        if (shouldShowMiniPlayer && !isPlayerRoute && currentRoute != NavRoute.LiveTvRoute.route) {
            FloatingMiniPlayer(
                exoPlayerManager = exoPlayerManager,
                onExpand = {
                    val streamUrl = exoPlayerManager.getCurrentStreamUrl()
                    if (streamUrl.isNotEmpty()) {
                        // Runs only when the player reports a non-empty current URL; an empty URL
                        // makes expand do nothing.
                        miniPlayerViewModel.hideMiniPlayer()
                        // A snapshot of the UI state at click time; its fields become the player
                        // route's title, poster, overview, season and episode.
                        val mpState = miniPlayerUiState
                        navController.navigate(
                            NavRoute.PlayerRoute.playerPath(
                                streamUrl = streamUrl,
                                mediaType = mpState.mediaType,
                                title = mpState.title,
                                posterUrl = mpState.posterUrl,
                                overview = mpState.overview,
                                season = mpState.season,
                                episode = mpState.episode
                            )
                        )
                    }
                },
                onClose = onMiniPlayerClose
            )
        }

        // TopEnd alignment places the overlay in the top-right corner over whichever screen is
        // current.
        GlobalCastOverlay(
            castManager = castManager,
            modifier = Modifier.align(Alignment.TopEnd)
        )
    }
}

/**
 * Plays a stream: if the mini player is active, resolves the iptv:// URL and swaps the stream in place;
 * otherwise opens the full-screen player.
 */
internal fun playStream(
    navController: NavHostController,
    exoPlayerManager: ExoPlayerManager,
    miniPlayerViewModel: MiniPlayerViewModel,
    iptvRepository: IPTVRepository,
    scope: CoroutineScope,
    streamUrl: String,
    mediaType: String = "other",
    title: String = "",
    posterUrl: String = "",
    overview: String = "",
    season: Int? = null,
    episode: Int? = null
) {
    // Returns at once; the work runs in the caller's scope, which in PlayrNavigation is bound to
    // Dispatchers.Main so navigate runs on the main thread after the suspending resolve.
    scope.launch {
        // Both checks must pass for the in-place swap; an active player with the mini player
        // hidden still goes to the full-screen route.
        if (exoPlayerManager.isPlayerActive() && miniPlayerViewModel.shouldShowMiniPlayer()) {
            // Player already active: just swap stream in-place, keep controls visible
            val resolvedUrl = resolveIptvUrl(streamUrl, iptvRepository)
            exoPlayerManager.loadStream(resolvedUrl)
            // Refreshes the mini player's metadata so it shows the newly loaded item instead of
            // the previous one.
            miniPlayerViewModel.showMiniPlayerWithContent(
                mediaType = mediaType,
                title = title,
                posterUrl = posterUrl,
                overview = overview,
                season = season,
                episode = episode
            )
        } else {
            // Otherwise navigate to the full-screen player
            navController.navigate(
                NavRoute.PlayerRoute.playerPath(
                    streamUrl = streamUrl,
                    mediaType = mediaType,
                    title = title,
                    posterUrl = posterUrl,
                    overview = overview,
                    season = season,
                    episode = episode
                )
            )
        }
    }
}

/**
 * Resolve an iptv:// internal URL to a real streaming URL.
 * Returns the original URL unchanged if it is not an iptv:// URL.
 */
internal suspend fun resolveIptvUrl(streamUrl: String, iptvRepository: IPTVRepository): String {
    // Non-iptv URLs return untouched without any repository lookup.
    if (!streamUrl.startsWith("iptv://")) return streamUrl

    // Format: "iptv://${type}/${itemId}/${ext}"
    // After removing "iptv://": "${type}/${itemId}/${ext}" — may have 2 or 3 parts
    val parts = streamUrl.removePrefix("iptv://").split("/")
    val type = parts[0]
    val itemId = parts.getOrElse(1) { "" }
    val ext = parts.getOrElse(2) { "" }.ifEmpty { null }

    // Always look up the channel from DB to get the real stream_url (iptv://live/438 is not usable directly)
    val channel = iptvRepository.getChannelById(itemId)

    // If the channel has a pre-built stream_url (e.g. direct MP4 VOD channels), use it directly
    if (channel != null && channel.streamUrl.isNotEmpty()) {
        // A stored stream URL wins regardless of type, so the builders below run only when the
        // channel is absent or its URL is empty.
        return channel.streamUrl
    }

    // Every type other than series, vod and movie, "live" included, goes to buildStreamUrl with the
    // type passed through.
    return when (type) {
        "series" -> iptvRepository.buildSeriesEpisodeUrl(itemId, ext)
        "vod", "movie" -> {
            // An extension in the URL takes precedence over the channel's containerExtension; with
            // no channel and no extension, null is passed to buildMovieUrl.
            val streamExt = ext ?: channel?.containerExtension
            iptvRepository.buildMovieUrl(itemId, streamExt)
        }
        else -> iptvRepository.buildStreamUrl(itemId, type)
    }
}
