/*
 * Turns an index into the key of the device at that position in items.
 */
package com.zenravia.app.cast

import app.media.CastDevice

internal class ItemKeyAt(
    private val key: (CastDevice) -> Any?,
    private val items: List<CastDevice>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key.invoke(items[index])
}
