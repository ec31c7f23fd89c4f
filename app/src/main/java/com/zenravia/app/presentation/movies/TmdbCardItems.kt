/*
 * Draws one media card for a lazy-list index and binds a click handler to that item.
 */
package com.zenravia.app.presentation.movies

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.zenravia.app.domain.model.TmdbMedia

internal class TmdbCardItems(
    private val items: List<TmdbMedia>,
    private val onTmdbClick: (TmdbMedia) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws IndexOutOfBoundsException if the index is outside items.
        val media = items[index]
        MovieTmdbCard(media, TmdbMediaClickAction(onTmdbClick, media))
    }
}
