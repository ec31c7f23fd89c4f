package com.zenravia.app.presentation.navigation

import app.media.NavController2

import com.zenravia.app.domain.model.TmdbMedia

class MoviesMediaSelected(private val navController: NavController2) : Function1<TmdbMedia, Unit> {
    override fun invoke(media: TmdbMedia) {
        // A missing mediaType falls back to "movie", so untyped results open as movies.
        this.navController.navigate(NavRoute.MediaRoute.mediaPath(media.mediaType ?: "movie", media.id))
    }
}
