/*
 * Zero-argument click handler that passes its fixed movie to the supplied callback.
 */
package com.zenravia.app.presentation.movies

import com.zenravia.app.domain.model.TmdbMedia

internal class HeroMovieClickAction(
    private val onMovieClick: (TmdbMedia) -> Unit,
    private val movie: TmdbMedia
) : () -> Unit {
    override fun invoke() = onMovieClick(movie)
}
