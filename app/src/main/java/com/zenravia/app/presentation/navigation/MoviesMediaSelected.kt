/*
 * Opens the media detail route for a chosen item, treating a null media type as "movie".
 */
package com.zenravia.app.presentation.navigation

import androidx.navigation.NavHostController

import com.zenravia.app.domain.model.TmdbMedia

class MoviesMediaSelected(private val navController: NavHostController) : Function1<TmdbMedia, Unit> {
    override fun invoke(media: TmdbMedia) {
        this.navController.navigate(NavRoute.MediaRoute.mediaPath(media.mediaType ?: "movie", media.id))
    }
}
