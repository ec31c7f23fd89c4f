package com.zenravia.app.presentation.tvshows

/**
 * Resolves the lazy list key of the item at a position.
 */
internal class IptvItemKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        // An index outside items throws IndexOutOfBoundsException; key must return non-null.
        return key(items[index])
    }
}
