/*
 * Models the movies screen as loading, loaded content (hero movies plus category rows), or an
 * error carrying a message.
 */
package com.zenravia.app.presentation.movies

import app.media.CategoryRow
import com.zenravia.app.domain.model.TmdbMedia

sealed class MoviesState {
    object Loading : MoviesState()
    data class Success(
        val heroMovies: List<TmdbMedia>,
        val categoryRows: List<CategoryRow>
    ) : MoviesState()
    data class Error(val message: String) : MoviesState()
}
