/*
 * Maps an index to the key function's result for the item there.
 */
package com.zenravia.app.presentation.livetv

class CategoryItemKeys(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
