/*
 * Maps a list index to the content type of the device there; indexes outside items throw.
 */
package com.zenravia.app.cast

import app.media.CastDevice

internal class ItemContentTypeAt(
    private val contentType: (CastDevice) -> Any?,
    private val items: List<CastDevice>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
