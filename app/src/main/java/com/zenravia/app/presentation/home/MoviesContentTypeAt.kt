/*
 * Maps an index to the content type of items[index] through the given per-item function.
 */
package com.zenravia.app.presentation.home

import com.zenravia.app.domain.model.TmdbMedia

internal class MoviesContentTypeAt(
    private val contentType: (TmdbMedia) -> Any?,
    private val items: List<TmdbMedia>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
