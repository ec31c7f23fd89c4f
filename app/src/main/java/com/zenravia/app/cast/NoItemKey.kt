/*
 * Ignores its argument and returns null for every input.
 */
package com.zenravia.app.cast

internal object NoItemKey : (Any?) -> Nothing? {
    override fun invoke(value: Any?): Nothing? = null
}
