/*
 * Draws one channel card for a lazy-list index and binds a click handler to that channel.
 */
package com.zenravia.app.presentation.movies

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.zenravia.app.data.local.entity.ChannelEntity

internal class VodCardItems(
    private val items: List<ChannelEntity>,
    private val onVODClick: (ChannelEntity) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val channel = items[index]
        // Keyed on both the callback and the channel, so the same handler is reused across
        // recompositions until either one changes.
        val onClick = remember(onVODClick, channel) { VodClickAction(onVODClick, channel) }
        MovieIptvCard(channel, onClick)
    }
}
