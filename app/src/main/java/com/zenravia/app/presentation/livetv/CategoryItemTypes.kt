/*
 * Maps an index to the content-type function's result for the item there.
 */
package com.zenravia.app.presentation.livetv

class CategoryItemTypes(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
