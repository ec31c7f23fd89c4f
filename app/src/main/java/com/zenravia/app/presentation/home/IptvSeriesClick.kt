/*
 * Binds one series entity to its click callback, so the result can be invoked with no arguments.
 */
package com.zenravia.app.presentation.home

import com.zenravia.app.data.local.entity.ChannelEntity

internal class IptvSeriesClick(
    private val onSeriesClick: (ChannelEntity) -> Unit,
    private val seriesItem: ChannelEntity
) : () -> Unit {
    override fun invoke() { onSeriesClick(seriesItem) }
}
