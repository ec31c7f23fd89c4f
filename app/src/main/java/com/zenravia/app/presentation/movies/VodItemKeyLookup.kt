/*
 * Turns a per-channel key function into an index-based lookup over a fixed list.
 */
package com.zenravia.app.presentation.movies

import com.zenravia.app.data.local.entity.ChannelEntity

internal class VodItemKeyLookup(
    private val key: (ChannelEntity) -> Any,
    private val items: List<ChannelEntity>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
