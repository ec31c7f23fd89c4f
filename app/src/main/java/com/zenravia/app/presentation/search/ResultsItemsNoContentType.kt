package com.zenravia.app.presentation.search

/** Default content type: no content type is assigned to an item. */
internal object ResultsItemsNoContentType : (Any?) -> Nothing? {
    /**
     * A null type puts all items in one shared reuse pool.
     */
    override fun invoke(item: Any?): Nothing? = null
}
