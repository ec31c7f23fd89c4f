package com.zenravia.app.presentation.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.zenravia.app.data.local.entity.ChannelEntity

/**
 * Renders one series card at the position the lazy list passes in.
 */
@Composable
internal fun LazyItemScope.IptvSeriesItem(
    items: List<ChannelEntity>,
    onSeriesClick: (ChannelEntity) -> Unit,
    index: Int
) {
    // The index must be within items, or IndexOutOfBoundsException is thrown.
    val seriesItem = items[index]
    // Keep the same click handler across recompositions while the inputs are unchanged
    val onClick = remember(onSeriesClick, seriesItem) { IptvSeriesClick(onSeriesClick, seriesItem) }
    IPTVSeriesCard(seriesItem, onClick)
}
