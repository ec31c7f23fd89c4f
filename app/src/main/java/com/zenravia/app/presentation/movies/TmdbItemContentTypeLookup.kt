/*
 * Turns a per-item content-type function into an index-based lookup over a fixed list.
 */
package com.zenravia.app.presentation.movies

import com.zenravia.app.domain.model.TmdbMedia

internal class TmdbItemContentTypeLookup(
    private val contentType: (TmdbMedia) -> Any?,
    private val items: List<TmdbMedia>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
