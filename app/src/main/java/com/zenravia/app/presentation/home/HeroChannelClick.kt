/*
 * Binds one channel to a three-argument click callback. Invoking it passes the channel's id and
 * name, with the content type fixed as "live".
 */
package com.zenravia.app.presentation.home

import com.zenravia.app.data.local.entity.ChannelEntity

internal class HeroChannelClick(
    private val onChannelClick: (
        streamId: String,
        contentType: String,
        title: String
    ) -> Unit,
    private val channel: ChannelEntity
) : () -> Unit {
    override fun invoke() { onChannelClick(channel.id, "live", channel.name) }
}
