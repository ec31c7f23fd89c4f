/*
 * Maps an index to the key of items[index] through the given per-item function.
 */
package com.zenravia.app.presentation.home

import com.zenravia.app.domain.model.TmdbMedia

internal class MoviesKeyAt(
    private val key: (TmdbMedia) -> Any?,
    private val items: List<TmdbMedia>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
