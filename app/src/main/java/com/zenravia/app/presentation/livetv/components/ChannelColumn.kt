/*
 * Lists channels as a fixed-width column of selectable rows and reports taps through
 * `onChannelSelected`. The highlight comes only from `selectedChannelId`, so the caller must pass
 * a new id for it to move. Scrolling is held in the `LazyListState` the caller supplies, not in
 * this function. Focus is tracked per row for a lighter highlight on rows that are not selected.
 */
package com.zenravia.app.presentation.livetv.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.zenravia.app.data.local.entity.ChannelEntity

/**
 * The channels of the chosen category, one 60 dp row each under a 40 dp gap, the same geometry as
 * EpgGrid's rows under its timeline, so the two lists scroll in step on [scrollState].
 */
@Composable
fun ChannelColumn(
    channels: List<ChannelEntity>,
    selectedChannelId: String?,
    onChannelSelected: (ChannelEntity) -> Unit,
    scrollState: LazyListState,
    modifier: Modifier = Modifier
) {
    // The 180 dp width equals the row width below, so rows fill the column exactly.
    Column(modifier = modifier.width(180.dp)) {
        // The spacer sits outside the LazyColumn, so it stays put while the rows scroll. Before
        // any scrolling, the row at index 3 starts 40 + 4 (content padding) + 3 × 60 = 224 dp
        // below the column's top.
        Spacer(modifier = Modifier.height(40.dp))
        LazyColumn(state = scrollState, contentPadding = PaddingValues(vertical = 4.dp)) {
            // Rows are keyed by channel id, so each row's remembered focus flag stays with its
            // channel when the list changes order. LazyColumn requires unique keys, so two
            // channels with the same id throw here.
            items(channels.size, key = { channels[it].id }) { index ->
                val channel = channels[index]
                // The flag is remembered per item and starts false for each newly composed row. It
                // is set only by the focus callback on the row.
                var isFocused by remember { mutableStateOf(false) }
                // Selection is tested first, so the selected row keeps its solid blue even while
                // it is focused. Only a focused row that is not selected gets the half-transparent
                // shade.
                val background = when {
                    channel.id == selectedChannelId -> Color(0xFF1976D2)
                    isFocused -> Color(0xFF1565C0).copy(alpha = 0.5f)
                    else -> Color.Transparent
                }
                // The row carries both `clickable` and `focusable`, so it can take focus and also
                // be chosen by a click.
                Row(
                    modifier = Modifier
                        .height(60.dp)
                        .width(180.dp)
                        .background(background)
                        .clickable { onChannelSelected(channel) }
                        .focusable()
                        .onFocusChanged { isFocused = it.isFocused }
                        .padding(horizontal = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    AsyncImage(model = channel.logo, contentDescription = null, modifier = Modifier.size(36.dp))
                    // The selected channel is also shown in bold. Names longer than two lines are
                    // cut with an ellipsis.
                    Text(
                        channel.name,
                        color = Color.White,
                        fontSize = 13.sp,
                        fontWeight = if (channel.id == selectedChannelId) FontWeight.Bold else FontWeight.Normal,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.padding(start = 8.dp)
                    )
                }
            }
        }
    }
}
