/*
 * Looks up a stored movie id in the current movies state when clicked and forwards the match to
 * onTmdbClick.
 */
package com.zenravia.app.presentation.movies

import androidx.compose.runtime.State
import com.zenravia.app.domain.model.TmdbMedia

internal class MoviesTmdbClickLambda(
    private val uiState: State<MoviesState>,
    private val id: Int,
    private val onTmdbClick: (TmdbMedia) -> Unit,
) : Function0<Unit> {
    override fun invoke() {
        // The state is read at click time, not at construction. If it is not Success or no id
        // matches, nothing happens. With duplicate ids the first match wins.
        val state = uiState.value
        if (state is MoviesState.Success) {
            // Search the hero movies first, then every category row
            val all = state.heroMovies + state.categoryRows.flatMap { it.movies }
            all.find { it.id == id }?.let(onTmdbClick)
        }
    }
}
