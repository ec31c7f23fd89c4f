/*
 * Binds a movie and callback into a no-argument action that calls the callback with it.
 */
package com.zenravia.app.presentation.movies

import com.zenravia.app.domain.model.TmdbMedia

internal fun onMovieClickAction(movie: TmdbMedia, onTmdbClick: (TmdbMedia) -> Unit): () -> Unit = {
    onTmdbClick(movie)
}
