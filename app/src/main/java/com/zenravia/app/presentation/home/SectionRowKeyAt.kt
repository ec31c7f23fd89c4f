/*
 * Maps an index to the key of items[index]; the index must be within items.
 */
package com.zenravia.app.presentation.home

import com.zenravia.app.data.local.entity.ChannelEntity

internal class SectionRowKeyAt(
    private val key: (ChannelEntity) -> Any?,
    private val items: List<ChannelEntity>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
