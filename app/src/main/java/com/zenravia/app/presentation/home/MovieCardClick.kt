/*
 * Binds one movie to its click callback as a no-argument function.
 */
package com.zenravia.app.presentation.home

import com.zenravia.app.domain.model.TmdbMedia

internal class MovieCardClick(
    private val onMovieClick: (TmdbMedia) -> Unit,
    private val movie: TmdbMedia
) : () -> Unit {
    override fun invoke() { onMovieClick(movie) }
}
