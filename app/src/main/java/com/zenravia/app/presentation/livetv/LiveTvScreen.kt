package com.zenravia.app.presentation.livetv

import android.view.ViewGroup
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cast
import androidx.compose.material.icons.filled.CastConnected
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.zenravia.app.cast.CastManager
import com.zenravia.app.cast.CastState
import com.zenravia.app.domain.model.Category
import com.zenravia.app.domain.model.Channel
import com.zenravia.app.domain.model.EPGProgram
import com.zenravia.app.player.ExoPlayerManager
import com.zenravia.app.recording.RecordingManager
import com.zenravia.app.recording.RecordingState

@Composable
fun FullScreenPlayerOverlay(
    exoPlayerManager: ExoPlayerManager,
    channel: Channel?,
    currentProgram: EPGProgram?,
    categories: List<Category>,
    channels: List<Channel>,
    selectedCategoryId: String?,
    showOverlay: Boolean,
    onOverlayToggle: () -> Unit,
    onCategoriesToggle: () -> Unit,
    onCategorySelected: (String) -> Unit,
    onChannelSelected: (Channel) -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    castManager: CastManager? = null,
    recordingManager: RecordingManager? = null
) {
    val player = exoPlayerManager.exoPlayer
    val playerState by exoPlayerManager.playerState.collectAsState()
    // A missing manager falls back to a local state that nothing writes to, so the value stays at
    // its default (idle, no devices, not connected) and the delegated reads below still work.
    val recordingState by recordingManager?.state?.collectAsState() ?: remember { mutableStateOf(RecordingState.IdleState) }
    val castState by castManager?.castState?.collectAsState() ?: remember { mutableStateOf(CastState.NoDevicesAvailable) }
    val isConnected by castManager?.isConnected?.collectAsState() ?: remember { mutableStateOf(false) }

    var showRecordingDialog by remember { mutableStateOf(false) }
    var recordingError by remember { mutableStateOf<String?>(null) }

    // With no selected category this is empty, so the bottom channel row stays hidden until a
    // category is picked. It is recomputed only when the selection or the channel list changes.
    val filteredChannels = remember(selectedCategoryId, channels) {
        selectedCategoryId?.let { catId ->
            channels.filter { it.category == catId }
        } ?: emptyList()
    }

    // Seeded from showOverlay and then only resynced when showOverlay changes, so a local true
    // stays until the parent sends a new value.
    var controlsVisible by remember { mutableStateOf(showOverlay) }

    LaunchedEffect(showOverlay) {
        controlsVisible = showOverlay
    }

    var showRecordButton by remember { mutableStateOf(false) }
    var showCastDialog by remember { mutableStateOf(false) }

    // Auto-hide recording indicator after 7s
    LaunchedEffect(showRecordButton) {
        // The effect is keyed on showRecordButton, so tapping again while it is already true does
        // not restart the 7 s timer. recordingState is checked only when the effect starts, so the
        // flag can still be cleared mid-recording; the indicator stays visible anyway through the
        // Recording check in its visible condition.
        if (showRecordButton && recordingState !is RecordingState.Recording) {
            kotlinx.coroutines.delay(7000)
            showRecordButton = false
        }
    }

    Box(modifier = modifier
        .background(Color.Black), contentAlignment = Alignment.TopStart) {
        // Full screen player view
        AndroidView(factory = { context ->
            PlayerView(context).apply {
                // The factory sets the player once. update reassigns it on every recomposition, so
                // the view stays bound if exoPlayer changes.
                this.player = player
                useController = true
                controllerAutoShow = true
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
        }, modifier = Modifier.fillMaxSize(), update = { playerView ->
            playerView.player = player

            // When user clicks on screen, show record button first
            playerView.setOnClickListener {
                showRecordButton = true
                // controlsVisible is this screen's own copy. It is set to true right here instead
                // of waiting for showOverlay to come back from the parent. The first tap only
                // reveals the controls, and later taps toggle play/pause. The panels below follow
                // showOverlay, not this flag.
                if (controlsVisible) {
                    // Already visible - toggle play/pause
                    exoPlayerManager.togglePlayPause()
                } else {
                    // Show controls
                    onOverlayToggle()
                    controlsVisible = true
                }
            }
        })

        // Back button (top-left)
        IconButton(onClick = onBack, modifier = Modifier
            .align(Alignment.TopStart)
            .padding(16.dp)
            .background(Color.Black.copy(alpha = 0.5f)), content = { })

        // Cast icon at top-right
        IconButton(onClick = {
            if (castManager != null) {
                // When connected, a tap disconnects directly with no dialog. Otherwise it opens
                // device selection. With no castManager the button does nothing.
                if (isConnected) {
                    castManager.disconnect()
                } else {
                    showCastDialog = true
                }
            }
        }, modifier = Modifier
            .align(Alignment.TopEnd)
            .padding(16.dp)
            .size(48.dp)
            .background(Color.Black.copy(alpha = 0.6f), CircleShape)) {
            Icon(
                imageVector = if (isConnected) Icons.Default.CastConnected else Icons.Default.Cast,
                contentDescription = "Cast",
                modifier = Modifier.size(28.dp),
                tint = if (isConnected) Color(0xFF4FC3F7) else Color.White
            )
        }

        // Cast device selection dialog
        if (showCastDialog && castManager != null) {
            CastDeviceDialog(
                castManager = castManager,
                onDismissRequest = { showCastDialog = false },
                onDone = { showCastDialog = false }
            )
        }

        // Recording indicator at top-left
        if (recordingManager != null) {
            // Stays visible for the whole recording even after the 7 s auto-hide has cleared
            // showRecordButton.
            AnimatedVisibility(
                visible = (showRecordButton || recordingState is RecordingState.Recording),
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(start = 16.dp, top = 72.dp),
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                when (val state = recordingState) {
                    is RecordingState.IdleState -> {
                        // Minimal REC dot indicator
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(6.dp),
                            modifier = Modifier
                                .background(Color.Black.copy(alpha = 0.6f), RoundedCornerShape(16.dp))
                                .clickable {
                                    // Without a channel there is no stream URL to record, so an
                                    // error dialog is shown instead of the confirmation.
                                    if (channel != null) {
                                        showRecordingDialog = true
                                    } else {
                                        recordingError = "This stream cannot be recorded"
                                    }
                                }
                                .padding(horizontal = 8.dp, vertical = 6.dp)
                        ) {
                            // Blinking red dot
                            val infiniteTransition = rememberInfiniteTransition(label = "pulse")
                            // Alpha runs 0.5 -> 1 over 500 ms, then reverses, so one full pulse
                            // takes 1 s.
                            val alpha by infiniteTransition.animateFloat(
                                initialValue = 0.5f,
                                targetValue = 1f,
                                animationSpec = infiniteRepeatable(
                                    animation = tween(500, easing = LinearEasing),
                                    repeatMode = RepeatMode.Reverse
                                ),
                                label = "alpha"
                            )
                            Box(
                                modifier = Modifier
                                    .size(12.dp)
                                    .alpha(alpha)
                                    .background(Color.Red, CircleShape)
                            )
                            Text("REC", color = Color.Red, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                        }
                    }
                    is RecordingState.Recording -> {
                        // Stop button + progress
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                            modifier = Modifier
                                .background(Color.Black.copy(alpha = 0.7f), RoundedCornerShape(8.dp))
                                .padding(4.dp)
                        ) {
                            IconButton(
                                onClick = { recordingManager.stopRecording() },
                                modifier = Modifier
                                    .size(36.dp)
                                    .background(Color.Red.copy(alpha = 0.9f), CircleShape),
                                content = { }
                            )
                            Spacer(modifier = Modifier.width(8.dp))
                            // progress is shown as given, followed by "%".
                            Text("REC ${state.progress}%", color = Color.Red, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                        }
                    }
                    is RecordingState.Completed -> {
                        LaunchedEffect(state) { }
                        Text(
                            text = state.message,
                            modifier = Modifier
                                .background(Color.Black.copy(alpha = 0.7f), RoundedCornerShape(4.dp))
                                .padding(8.dp),
                            color = Color.Green, fontSize = 12.sp, fontWeight = FontWeight.Bold
                        )
                    }
                    is RecordingState.ErrorState -> {
                        LaunchedEffect(state) { }
                        Text(
                            text = state.message,
                            modifier = Modifier
                                .background(Color.Black.copy(alpha = 0.7f), RoundedCornerShape(4.dp))
                                .padding(8.dp),
                            color = Color.Red, fontSize = 12.sp, fontWeight = FontWeight.Bold
                        )
                    }
                    else -> {}
                }
            }
        }

        // Recording Error Dialog
        if (recordingError != null) {
            // recordingError is non-null whenever this is shown. The fallback text only satisfies
            // the String? type.
            AlertDialog(
                onDismissRequest = { recordingError = null },
                confirmButton = { Button(onClick = { recordingError = null }, content = { }) },
                title = { Text("Recording Error") },
                text = { Text(recordingError ?: "This stream cannot be recorded") }
            )
        }

        // Recording Confirmation Dialog
        if (showRecordingDialog) {
            AlertDialog(
                onDismissRequest = { showRecordingDialog = false },
                confirmButton = {
                    Button(onClick = {
                        if (channel != null) {
                            // Every character outside ASCII letters and digits becomes "_", for
                            // example "News 24+" -> "News_24_". Since nothing is removed, safeName
                            // is empty only when the channel name is empty, and only then is the
                            // "recording_" prefix used. This name and timestamp are built at the
                            // moment of the tap. The dialog text shows the raw name with a
                            // timestamp taken when it was composed.
                            val safeName = channel.name.replace(Regex("[^a-zA-Z0-9]"), "_")
                            // The pattern gives 15 characters: 8 date digits, "_", then 6 time
                            // digits (24-hour clock).
                            val timestamp = java.text.SimpleDateFormat("yyyyMMdd_HHmmss", java.util.Locale.getDefault())
                                .format(java.util.Date())
                            // The !! relies on showRecordingDialog being set to true only inside
                            // the recordingManager != null branch. The dialog closes only through
                            // the callback, so it stays open while the start is pending. If
                            // channel is null, confirming does nothing.
                            recordingManager!!.startCoroutine(channel.streamUrl, if (safeName.isNotEmpty()) "${safeName}_${timestamp}.mp4" else "recording_${timestamp}.mp4") {
                                showRecordingDialog = false
                            }
                        }
                    }, content = { })
                },
                dismissButton = { TextButton(onClick = { showRecordingDialog = false }, content = { }) },
                title = { Text("Start Recording") },
                text = { 
                    Text(
                        "Recording will be saved to device storage in the Recordings folder.\n\nFile: ${channel?.name ?: "Unknown"}_${java.text.SimpleDateFormat("yyyyMMdd_HHmmss", java.util.Locale.getDefault()).format(java.util.Date())}.mp4"
                    )
                }
            )
        }

        // Channel info and panels (shown when overlay visible)
        if (showOverlay) {
            // Bottom gradient with channel info
            Box(modifier = Modifier
                .fillMaxSize()
                .padding(16.dp), contentAlignment = Alignment.BottomStart) {
                Column(modifier = Modifier
                    .background(
                        Brush.horizontalGradient(
                            listOf(
                                Color.Black.copy(alpha = 0.9f), Color.Transparent
                            )
                        )
                    )
                    .padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
                    // Channel logo + name
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        // A null or empty logo skips the image, leaving only the name in the row.
                        channel?.logo?.let { logo ->
                            if (logo.isNotEmpty()) {
                                AsyncImage(
                                    model = ImageRequest.Builder(LocalContext.current)
                                        .data(logo)
                                        .crossfade(true)
                                        .build(),
                                    contentDescription = channel?.name,
                                    modifier = Modifier
                                        .width(60.dp)
                                        .height(40.dp)
                                        .background(Color.Gray),
                                    contentScale = ContentScale.Fit
                                )
                            }
                        }
                        channel?.name?.let {
                            Text(it, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                        }
                    }

                    // Now Playing
                    if (currentProgram != null) {
                        Text("Now Playing: ${currentProgram.title}", color = Color.White.copy(alpha = 0.9f), fontSize = 14.sp, fontWeight = FontWeight.Medium)
                        currentProgram.description?.let { description ->
                            if (description.isNotEmpty()) {
                                Text(description, color = Color.White.copy(alpha = 0.7f), fontSize = 12.sp, maxLines = 2)
                            }
                        }
                        Text(formatTime(currentProgram.startTime), color = Color.White.copy(alpha = 0.5f), fontSize = 11.sp)
                    }
                }
            }

            // Right side: Categories panel
            if (categories.isNotEmpty()) {
                // The top and bottom padding keep the panel clear of the top buttons and of the
                // channel info and row at the bottom.
                Box(modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 0.dp, top = 80.dp, end = 16.dp, bottom = 200.dp), contentAlignment = Alignment.CenterEnd) {
                    LazyColumn(
                        modifier = Modifier
                            .width(150.dp)
                            .fillMaxHeight()
                            .background(Color.Black.copy(alpha = 0.8f))
                            .padding(8.dp),
                        verticalArrangement = Arrangement.spacedBy(4.dp)
                    ) {
                        items(categories) { cat ->
                            val isSelected = cat.id == selectedCategoryId
                            Box(modifier = Modifier
                                .fillMaxWidth()
                                .background(if (isSelected) Color(0xFF1DB954).copy(alpha = 0.4f) else Color.Transparent)
                                .clickable { onCategorySelected(cat.id) }
                                .padding(horizontal = 12.dp, vertical = 10.dp), contentAlignment = Alignment.CenterStart) {
                                Text(cat.name, color = if (isSelected) Color(0xFF1DB954) else Color.White, fontSize = 12.sp, fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal)
                            }
                        }
                    }
                }
            }

            // Bottom: Channel list
            if (filteredChannels.isNotEmpty()) {
                Box(modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 16.dp), contentAlignment = Alignment.BottomCenter) {
                    LazyRow(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        items(filteredChannels) { ch ->
                            val isCurrent = ch.id == channel?.id
                            Box(modifier = Modifier
                                .width(100.dp)
                                .height(130.dp)
                                .background(if (isCurrent) Color(0xFF1DB954) else Color.DarkGray)
                                .clickable { onChannelSelected(ch) }
                                .border(if (isCurrent) 2.dp else 0.dp, if (isCurrent) Color.White else Color.Transparent)
                                .padding(8.dp), contentAlignment = Alignment.Center) {
                                Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Center) {
                                    if (!ch.logo.isNullOrEmpty()) {
                                        // Only a text placeholder is drawn when a logo URL exists.
                                        // No image is loaded for these cards.
                                        Text("Logo", color = Color.Gray, fontSize = 10.sp)
                                    }
                                    Text(ch.name, color = if (isCurrent) Color.White else Color.LightGray, fontSize = 11.sp, fontWeight = FontWeight.Bold, maxLines = 2, textAlign = TextAlign.Center)
                                }
                            }
                        }
                    }
                }
            }
        }

        // Loading indicator
        if (playerState.isBuffering) {
            // Declared last in the Box, so the spinner draws above the player and all overlay
            // panels while buffering.
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = Color.White)
            }
        }
    }
}
