package com.zenravia.app.presentation.movies

// Default per-item content type: none.
internal object NullItemKeyAlt : (Any?) -> Any? {
    /**
     * Same as NullItemKey: every item maps to null, whatever the input.
     */
    override fun invoke(item: Any?): Any? = null
}
