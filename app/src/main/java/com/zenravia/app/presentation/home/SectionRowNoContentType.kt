/*
 * A content-type function that ignores its argument and always returns null.
 */
package com.zenravia.app.presentation.home

internal object SectionRowNoContentType : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
