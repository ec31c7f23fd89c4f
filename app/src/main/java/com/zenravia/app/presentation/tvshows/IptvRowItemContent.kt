/*
 * Draws the channel at a list index as a card whose click reports that channel to the callback.
 */
package com.zenravia.app.presentation.tvshows

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.zenravia.app.data.local.entity.ChannelEntity

internal class IptvRowItemContent(
  val items: List<Any?>,
  val onIptvClick: (ChannelEntity) -> Unit,
) {
  @Composable
  operator fun invoke(scope: LazyItemScope, index: Int) {
    // Every item in the list must be a ChannelEntity, or this cast throws ClassCastException.
    val channel = items[index] as ChannelEntity
    // The same click object is kept across recompositions until the callback or channel changes.
    val onClick = remember(onIptvClick, channel) { IptvCardClick(onIptvClick, channel) }
    TVShowIptvCard(channel = channel, onClick = onClick)
  }
}
