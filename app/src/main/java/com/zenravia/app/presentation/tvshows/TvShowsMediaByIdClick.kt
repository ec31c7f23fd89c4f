/*
 * Click action that resolves a show id against the current TV shows state and opens the show.
 */
package com.zenravia.app.presentation.tvshows

import androidx.compose.runtime.State

import com.zenravia.app.domain.model.TmdbMedia

internal class TvShowsMediaByIdClick(
    private val uiState: State<TvShowsState>,
    private val id: Int,
    private val onShowClick: (TmdbMedia) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // The state is read at click time, so rows loaded after this action was built are searched
        // too.
        val currentState = uiState.value
        if (currentState is TvShowsState.Success) {
            // Looks the show up among the hero shows and all category rows
            val media = (currentState.heroShows + currentState.categoryRows.flatMap { it.media })
                .find { it.id == id }
            // find keeps the first match, so a hero show wins over the same id in a row; no match
            // does nothing.
            media?.let(onShowClick)
        }
    }
}
