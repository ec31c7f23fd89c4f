/*
 * Draws a TV program guide: a header row of half-hour time labels above a lazily scrolled list of
 * channel rows. Each row has a fixed-width channel name column followed by that channel's programs
 * as colored cells. EpgGrid takes the full channel and program lists, filters programs per row,
 * and passes the selected channel id down so that row and its cells are highlighted. Header slots,
 * cell widths and CurrentTimeIndicator share one scale of 120dp per 30 minutes. Selection goes
 * back up only through onProgramSelected, which cells fire on click and on focus.
 */
package com.zenravia.app.presentation.livetv.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenravia.app.data.local.entity.ChannelEntity
import com.zenravia.app.domain.model.EPGProgram
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The header's start padding and each row's name column both use this width, which keeps the
 * labels starting where the cells start.
 */
private val CHANNEL_COL_WIDTH = 220.dp
/**
 * Floor for program cell width. 1.5 times this (120dp) is one 30-minute header slot and each row's
 * trailing box, and 6 times it (480dp) is the clamp for the time indicator.
 */
private val PROGRAM_CELL_MIN_WIDTH = 80.dp
/**
 * Cells are 52dp inside 60dp rows and top-aligned, so an 8dp gap stays below each cell.
 */
private val PROGRAM_CELL_HEIGHT = 52.dp
private val ROW_HEIGHT = 60.dp

@Composable
fun EpgGrid(
    channels: List<ChannelEntity>,
    programs: List<EPGProgram>,
    selectedChannelId: String?,
    selectedProgramId: String?,
    currentTime: Long,
    onProgramSelected: (EPGProgram) -> Unit,
    scrollState: LazyListState? = null,
    modifier: Modifier = Modifier
) {
    // Keyed on currentTime, so the labels are rebuilt only when the time passed in changes, not on
    // every recomposition.
    val timeSlots = remember(currentTime) { buildTimeSlots(currentTime) }
    // This is called unconditionally, even when scrollState is supplied, so the composable call
    // order is the same whether or not a caller passes its own state.
    val defaultListState = rememberLazyListState()
    val stateInternal = scrollState ?: defaultListState

    Box(
        modifier = modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(Color(0xFF0F2A40)),
        contentAlignment = Alignment.TopStart
    ) {
        // With no channels only the placeholder is shown and the timeline header is not drawn.
        if (channels.isEmpty()) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                Text("No channels available", color = Color.White.copy(alpha = 0.5f), fontSize = 16.sp)
            }
        } else {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                TimelineHeader(timeSlots = timeSlots, modifier = Modifier.fillMaxWidth().height(40.dp))

                LazyColumn(
                    modifier = Modifier.fillMaxWidth().weight(1f),
                    state = stateInternal,
                    contentPadding = PaddingValues(vertical = 4.dp)
                ) {
                    // Keys are channel ids, so rows keep their state when the list reorders.
                    // LazyColumn throws if two channels share an id.
                    items(channels.size, key = { channels[it].id }) { index ->
                        val channel = channels[index]
                        // Re-filters only when the programs list or the channel id changes. Each
                        // composed row scans the whole programs list once, and programs keep their
                        // incoming order.
                        val channelPrograms = remember(programs, channel.id) {
                            programs.filter { it.channelId == channel.id }
                        }
                        ChannelProgramRow(
                            channel = channel,
                            programs = channelPrograms,
                            isSelected = channel.id == selectedChannelId,
                            onProgramSelected = onProgramSelected
                        )
                    }
                }
            }
        }
    }
}

@Composable
fun TimelineHeader(timeSlots: List<String>, modifier: Modifier = Modifier) {
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xFF0A1628))
                .padding(start = CHANNEL_COL_WIDTH),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            timeSlots.forEach { time ->
                Box(
                    modifier = Modifier
                        .width(PROGRAM_CELL_MIN_WIDTH * 1.5f)
                        .fillMaxHeight()
                        .background(Color(0xFF0D2137)),
                    contentAlignment = Alignment.Center
                ) {
                    Text(text = time, color = Color.White.copy(alpha = 0.7f), fontSize = 11.sp, fontWeight = FontWeight.Medium)
                }
            }
        }
    }
}

@Composable
fun ChannelProgramRow(
    channel: ChannelEntity,
    programs: List<EPGProgram>,
    isSelected: Boolean,
    onProgramSelected: (EPGProgram) -> Unit
) {
    // The row background covers the name column and the cells. Its selected tint is a translucent
    // version of the selected cell color.
    Row(
        modifier = Modifier
            .height(ROW_HEIGHT)
            .background(if (isSelected) Color(0xFF1976D2).copy(alpha = 0.2f) else Color.Transparent),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Box(
            modifier = Modifier
                .width(CHANNEL_COL_WIDTH)
                .fillMaxHeight()
                .padding(horizontal = 8.dp, vertical = 4.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            Text(
                text = channel.name,
                color = Color.White.copy(alpha = 0.3f),
                fontSize = 11.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }

        // Cells are laid out one after another in list order with 4dp spacing. A cell's horizontal
        // position comes from the summed widths of the cells before it, not from its start time.
        Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.Top) {
            programs.forEach { program ->
                ProgramCell(
                    program = program,
                    isSelected = isSelected,
                    onClick = { onProgramSelected(program) }
                )
            }
            // Filler box one header slot wide, drawn after the last program of every row,
            // including rows with no programs.
            Box(
                modifier = Modifier
                    .width(PROGRAM_CELL_MIN_WIDTH * 1.5f)
                    .fillMaxHeight()
                    .background(Color(0xFF1A3A52).copy(alpha = 0.3f))
            )
        }
    }
}

@Composable
fun ProgramCell(
    program: EPGProgram,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    // Duration in minutes as a fraction. For example, 2,700,000 ms gives 45.0.
    val durationMinutes = (program.endTime - program.startTime).toDouble() / (60_000.0)
    // 120.dp per 30-minute slot
    val slotWidth = (durationMinutes / 30.0) * 120
    // A 45-minute program gives 180dp. A 15-minute program gives 60dp, which is raised to the 80dp
    // floor. An end before the start gives a negative width, which the floor also catches. toInt
    // truncates fractional dp.
    val cellWidth = maxOf(slotWidth.toInt().dp, PROGRAM_CELL_MIN_WIDTH)

    var isFocused by remember { mutableStateOf(false) }
    // Focus outranks selection. isSelected is the row's selection, so every cell of the selected
    // channel gets the selected color and a bold title.
    val bgColor = when {
        isFocused -> Color(0xFF4FC3F7)
        isSelected -> Color(0xFF1976D2)
        else -> Color(0xFF1A3A52)
    }
    val textColor = when {
        isFocused -> Color(0xFF0A1628)
        isSelected -> Color.White
        else -> Color.White.copy(alpha = 0.9f)
    }

    Box(
        modifier = Modifier
            .height(PROGRAM_CELL_HEIGHT)
            .width(cellWidth)
            .clip(RoundedCornerShape(6.dp))
            .background(bgColor)
            .clickable(onClick = onClick)
            .focusable(enabled = true)
            .onFocusChanged { focusState ->
                isFocused = focusState.isFocused
                // Gaining focus also calls onClick, so moving focus onto a cell with key
                // navigation selects its program without a press. A focus gain followed by a click
                // fires the callback twice.
                if (focusState.isFocused) {
                    onClick()
                }
            }
            .padding(horizontal = 8.dp, vertical = 4.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        Column(
            modifier = Modifier.fillMaxHeight(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = program.title,
                color = textColor,
                fontSize = 11.sp,
                fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }
    }
}

@Composable
fun CurrentTimeIndicator(
    currentTime: Long = System.currentTimeMillis(),
    modifier: Modifier = Modifier
) {
    // Calendar.getInstance uses the device's default time zone, so hour and minute are local time,
    // the same as in buildTimeSlots.
    val calendar = Calendar.getInstance().apply { timeInMillis = currentTime }
    val hour = calendar.get(Calendar.HOUR_OF_DAY)
    val minute = calendar.get(Calendar.MINUTE)

    val totalMinutes = hour * 60 + minute
    // Rounds down to the top of the hour, where the timeline starts. Example: 14:47 is 887
    // minutes, the hour starts at 840, the offset is 47 minutes, so 188dp.
    val hourStartMinutes = (totalMinutes / 60) * 60

    val minutesFromStart = totalMinutes - hourStartMinutes
    val position = (minutesFromStart.toDouble() / 30.0) * 120
    // minutesFromStart is always 0–59, so the position is 0–236dp and stays inside the 0–480dp
    // clamp.
    val xOffset = position.toInt().dp.coerceIn(0.dp, PROGRAM_CELL_MIN_WIDTH * 6)

    // The offset is measured from wherever the caller places this box. CHANNEL_COL_WIDTH is not
    // added here.
    Box(
        modifier = modifier
            .offset(x = xOffset)
            .fillMaxHeight()
            .width(2.dp)
            .background(Color(0xFFEF5350)),
        contentAlignment = Alignment.TopStart
    ) {
        // For example, 14:47 formats as "2:47 PM". A new formatter is created each time this
        // composes.
        val timeText = SimpleDateFormat("h:mm a", Locale.US).format(Date(currentTime))
        Box(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .background(Color(0xFFEF5350), RoundedCornerShape(4.dp))
                .padding(horizontal = 4.dp, vertical = 2.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Text(text = timeText, color = Color.White, fontSize = 10.sp, fontWeight = FontWeight.Bold)
        }
    }
}

/**
 * Returns 8 labels 30 minutes apart, starting at the top of the current local hour, so the header
 * spans four hours. For example, 14:47 gives "2:00 PM", "2:30 PM", and so on up to "5:30 PM".
 */
private fun buildTimeSlots(currentTime: Long): List<String> {
    val baseFmt = SimpleDateFormat("h:mm a", Locale.US)
    val cal = Calendar.getInstance().apply { timeInMillis = currentTime }
    cal.set(Calendar.MINUTE, 0)
    cal.set(Calendar.SECOND, 0)
    cal.set(Calendar.MILLISECOND, 0)

    // Each label is formatted before the add, so the first label is the hour start itself.
    // Calendar.add rolls past midnight, so a time of 22:10 ends at "1:30 AM".
    return (0 until 8).map {
        val label = baseFmt.format(Date(cal.timeInMillis))
        cal.add(Calendar.MINUTE, 30)
        label
    }
}
