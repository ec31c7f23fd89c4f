/*
 * Lays out a live-TV guide: a "TV GUIDE" header bar above a row holding the category list, an
 * optional channel list and the programme grid, separated by thin dividers. Data and selections
 * arrive as parameters, and choices are reported through the three callbacks. The only things held
 * here are two lazy-list states and a coroutine scope. A pair of effects keeps the channel column
 * and the grid at the same first visible item and offset, so their rows stay aligned while either
 * side scrolls.
 */
package com.zenravia.app.presentation.livetv.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenravia.app.data.local.entity.CategoryEntity
import com.zenravia.app.data.local.entity.ChannelEntity
import com.zenravia.app.domain.model.EPGProgram
import kotlinx.coroutines.launch

@Composable
fun TvGuideSection(
    categories: List<CategoryEntity>,
    channels: List<ChannelEntity>,
    epgPrograms: List<EPGProgram>,
    selectedCategoryId: String?,
    selectedChannelId: String?,
    showChannels: Boolean,
    currentTime: Long,
    onCategorySelected: (String?) -> Unit,
    onChannelSelected: (ChannelEntity) -> Unit,
    onProgramSelected: (EPGProgram) -> Unit,
    modifier: Modifier = Modifier
) {
    // Vertical scroll states — synchronized between channel column and EPG grid
    val channelScrollState = rememberLazyListState()
    // The grid's first visible index and offset are the keys of the first effect below, so every
    // grid scroll restarts that effect.
    val epgVerticalScrollState = rememberLazyListState()

    // The scroll calls run in this composition-bound scope rather than in the effect's own
    // coroutine, so a scroll that has started is not cancelled when the next key change restarts
    // the effect.
    val scope = rememberCoroutineScope()

    // Sync EPG vertical scroll → channel vertical scroll
    LaunchedEffect(epgVerticalScrollState.firstVisibleItemIndex, epgVerticalScrollState.firstVisibleItemScrollOffset) {
        // Syncing is skipped when the channel column is hidden or empty, because there is then no
        // channel list to align.
        if (showChannels && channels.isNotEmpty()) {
            // Copies both the index and the pixel offset: a grid at item 3, 20 px in, puts the
            // channel column at item 3, 20 px in. Once both lists match, their keys stop changing
            // and the two effects settle.
            scope.launch { channelScrollState.scrollToItem(epgVerticalScrollState.firstVisibleItemIndex, epgVerticalScrollState.firstVisibleItemScrollOffset) }
        }
    }

    // Sync channel vertical scroll → EPG vertical scroll
    LaunchedEffect(channelScrollState.firstVisibleItemIndex, channelScrollState.firstVisibleItemScrollOffset) {
        if (showChannels && channels.isNotEmpty()) {
            // The same copy runs in the opposite direction, so scrolling the channel column
            // carries the grid rows along.
            scope.launch { epgVerticalScrollState.scrollToItem(channelScrollState.firstVisibleItemIndex, channelScrollState.firstVisibleItemScrollOffset) }
        }
    }

    Box(
        modifier = modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(Color(0xFF0A1628)),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // "TV GUIDE" header
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(40.dp)
                    .background(Color(0xFF0D2137))
                    .padding(horizontal = 16.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                Text(
                    text = "TV GUIDE",
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            
            // Body split in 3 columns
            Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
                // The children are placed left to right in order: categories, divider, the
                // optional channel column and its divider, then the grid, each filling the body's
                // height.
                Row(modifier = Modifier.fillMaxSize(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                    CategoryColumn(
                        categories = categories,
                        selectedCategoryId = selectedCategoryId,
                        onCategorySelected = onCategorySelected,
                        modifier = Modifier.fillMaxHeight()
                    )
                    
                    // A 1 dp vertical divider at half opacity; the divider after the channel
                    // column uses 0.3 alpha.
                    Box(modifier = Modifier.width(1.dp).fillMaxHeight().background(Color(0xFF1976D2).copy(alpha = 0.5f)))
                    
                    // The channel column and its divider are both gated on showChannels, so the
                    // grid shifts left when they are hidden.
                    if (showChannels) {
                        ChannelColumn(
                            channels = channels,
                            selectedChannelId = selectedChannelId,
                            onChannelSelected = onChannelSelected,
                            scrollState = channelScrollState,
                            modifier = Modifier.fillMaxHeight()
                        )
                        
                        Box(modifier = Modifier.width(1.dp).fillMaxHeight().background(Color(0xFF1976D2).copy(alpha = 0.3f)))
                    }
                    
                    // When channels are hidden the grid gets an empty channel list, while
                    // programmes are still passed in full. This caller always passes null for
                    // selectedProgramId.
                    EpgGrid(
                        channels = if (showChannels) channels else emptyList(),
                        programs = epgPrograms,
                        selectedChannelId = selectedChannelId,
                        selectedProgramId = null,
                        currentTime = currentTime,
                        onProgramSelected = onProgramSelected,
                        scrollState = epgVerticalScrollState,
                        modifier = Modifier.fillMaxHeight()
                    )
                }
            }
        }
    }
}
