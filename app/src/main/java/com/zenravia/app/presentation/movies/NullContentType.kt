package com.zenravia.app.presentation.movies

// Default per-item content type: none.
internal object NullContentType : (Any?) -> Any? {
    /**
     * Every item maps to null, so all items share one content type.
     */
    override fun invoke(item: Any?): Any? = null
}
