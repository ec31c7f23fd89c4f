/*
 * Turns a per-channel content-type function into an index-based lookup over a fixed list.
 */
package com.zenravia.app.presentation.movies

import com.zenravia.app.data.local.entity.ChannelEntity

internal class VodItemContentTypeLookup(
    private val contentType: (ChannelEntity) -> Any?,
    private val items: List<ChannelEntity>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
