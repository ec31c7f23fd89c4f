/*
 * Represents the TV shows screen as one of three states: loading, an error with a message, or
 * content.
 */
package com.zenravia.app.presentation.tvshows

import app.media.TvCategory
import com.zenravia.app.domain.model.TmdbMedia

sealed class TvShowsState {
    object Loading : TvShowsState()

    data class Error(val message: String) : TvShowsState()

    /**
     * All three lists are delivered together in one state value.
     */
    data class Success(
        val heroShows: List<TmdbMedia>,
        val tvShows: List<TmdbMedia>,
        val categoryRows: List<TvCategory>
    ) : TvShowsState()
}
