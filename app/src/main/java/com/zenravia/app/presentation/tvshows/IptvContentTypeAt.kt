package com.zenravia.app.presentation.tvshows

/**
 * Resolves the lazy list content type of the item at a position.
 */
internal class IptvContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // An index outside items throws; a null content type passes through.
        return contentType(items[index])
    }
}
