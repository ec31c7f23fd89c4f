/*
 * Shows the movie at index as a MovieCard, with a click handler that is rebuilt on each call
 * rather than remembered.
 */
package com.zenravia.app.presentation.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.zenravia.app.domain.model.TmdbMedia

@Composable
internal fun LazyItemScope.MovieItem(
    items: List<TmdbMedia>,
    onMovieClick: (TmdbMedia) -> Unit,
    index: Int
) {
    val movie = items[index]
    MovieCard(movie, MovieCardClick(onMovieClick, movie))
}
