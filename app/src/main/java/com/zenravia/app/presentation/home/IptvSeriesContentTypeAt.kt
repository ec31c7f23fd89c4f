/*
 * Turns a per-item content-type function into a lookup by index, reading items[index], so index
 * must be within items.
 */
package com.zenravia.app.presentation.home

import com.zenravia.app.data.local.entity.ChannelEntity

internal class IptvSeriesContentTypeAt(
    private val contentType: (ChannelEntity) -> Any?,
    private val items: List<ChannelEntity>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
