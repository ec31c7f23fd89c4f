/*
 * Binds one channel to a click callback, giving a no-argument action that passes that channel on.
 */
package com.zenravia.app.presentation.tvshows

import com.zenravia.app.data.local.entity.ChannelEntity

internal class IptvCardClick(val onIptvClick: (ChannelEntity) -> Unit, val channel: ChannelEntity) : () -> Unit {
  override fun invoke() {
    onIptvClick(channel)
  }
}
