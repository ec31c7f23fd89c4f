/*
 * Binds one channel to a callback that takes a pair. Invoking it sends the channel paired with the
 * string "live".
 */
package com.zenravia.app.presentation.home

import com.zenravia.app.data.local.entity.ChannelEntity

internal class SectionRowChannelClick(
    private val onItemClick: (Pair<ChannelEntity, String>) -> Unit,
    private val channel: ChannelEntity
) : () -> Unit {
    override fun invoke() { onItemClick(channel to "live") }
}
