package com.zenravia.app.presentation.search

import app.media.SearchResult

/** Unique key per result item (used for lazy list key mapping). */
internal class ResultsItemsKey(
    private val key: (SearchResult) -> Any,
    private val items: List<SearchResult>,
) : (Int) -> Any {
    /**
     * Keys must be unique per item, because lazy lists reject duplicate keys.
     */
    override operator fun invoke(index: Int): Any = key(items[index])
}
