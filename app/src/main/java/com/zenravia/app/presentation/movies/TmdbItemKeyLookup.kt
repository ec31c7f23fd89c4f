/*
 * Turns a per-item key function into an index-based lookup over a fixed list.
 */
package com.zenravia.app.presentation.movies

import com.zenravia.app.domain.model.TmdbMedia

internal class TmdbItemKeyLookup(
    private val key: (TmdbMedia) -> Any,
    private val items: List<TmdbMedia>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
