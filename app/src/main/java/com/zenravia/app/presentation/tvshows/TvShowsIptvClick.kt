/*
 * Deferred click action that passes the channel's id to the IPTV series callback when invoked.
 */
package com.zenravia.app.presentation.tvshows

import com.zenravia.app.data.local.entity.ChannelEntity

internal class TvShowsIptvClick(
    private val onIptvSeriesClick: (String) -> Unit,
    private val channel: ChannelEntity,
) : () -> Unit {
    override fun invoke() {
        onIptvSeriesClick(channel.id)
    }
}
