package com.zenravia.app.presentation.movies

import app.media.CategoryRow
import com.zenravia.app.domain.model.TmdbMedia

sealed class HomeState {
    object Loading : HomeState()
    /**
     * Hero movies and category rows arrive together in one Success state.
     */
    data class Success(
        val heroMovies: List<TmdbMedia>,
        val categoryRows: List<CategoryRow>
    ) : HomeState()
    data class Error(val message: String) : HomeState()
}
