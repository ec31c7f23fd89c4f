/*
 * Defines the app's navigation destinations as a sealed class whose objects each hold a route
 * pattern. Parameterized routes pair a pattern with brace placeholders and a builder that fills
 * them into a concrete path. The player route carries the stream URL in the path and the other
 * details as query parameters.
 */
package com.zenravia.app.presentation.navigation

import android.net.Uri

sealed class NavRoute(val route: String) {
    object SplashRoute : NavRoute("splash")
    object LoginRoute : NavRoute("login")
    object HomeRoute : NavRoute("home")
    object LiveTvRoute : NavRoute("live_tv")
    object MoviesRoute : NavRoute("movies")
    object TvShowsRoute : NavRoute("tv_shows")
    object SettingsRoute : NavRoute("settings")
    object CatchUpRoute : NavRoute("catch_up")
    object MediaRoute : NavRoute("media/{mediaType}/{mediaId}") {
        fun mediaPath(mediaType: String, mediaId: Int): String = "media/$mediaType/$mediaId"
    }
    object TvShowRoute : NavRoute("tvshow/{source}/{showId}") {
        /**
         * source and showId are inserted as given, without encoding.
         */
        fun tvShowPath(source: String, showId: String): String = "tvshow/$source/$showId"
    }
    object PlayerRoute : NavRoute("player/{streamUrl}?type={type}&title={title}&poster={poster}&overview={overview}&season={season}&episode={episode}") {
        fun playerPath(
            streamUrl: String,
            mediaType: String,
            title: String,
            posterUrl: String,
            overview: String,
            season: Int?,
            episode: Int?,
        ): String {
            val encodedUrl = Uri.encode(streamUrl)
            val encodedTitle = Uri.encode(title)
            val encodedPoster = Uri.encode(posterUrl)
            val encodedOverview = Uri.encode(overview)
            // mediaType is inserted unencoded. A null season or episode leaves an empty value,
            // giving "&season=&episode=".
            return "player/$encodedUrl?type=$mediaType&title=$encodedTitle&poster=$encodedPoster&overview=$encodedOverview&season=${season ?: ""}&episode=${episode ?: ""}"
        }
    }
}
