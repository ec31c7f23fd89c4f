package com.zenravia.app.presentation.search

import app.media.SearchResult

/** Content type of the result item at the given index. */
internal class ResultsItemsContentType(
    private val contentType: (SearchResult) -> Any?,
    private val items: List<SearchResult>,
) : (Int) -> Any? {
    /**
     * Uses the same items list as the keys, so indices match.
     */
    override operator fun invoke(index: Int): Any? = contentType(items[index])
}
