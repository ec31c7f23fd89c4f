/*
 * Builds the live TV screen and its full-screen player in Jetpack Compose. LiveTvScreen collects
 * the view model's state flows and shows a loading, error or success layout. On success it stacks
 * a banner with the mini player, a category, channel and programme guide, and cast and recording
 * controls; setting isFullScreenPlayer draws FullScreenPlayerOverlay over all of it. The overlay
 * is fed domain Channel and Category objects mapped from the success state and reports taps back
 * through callbacks, so selection, overlay visibility and the 3 s hide timer stay owned by
 * LiveTvScreen. Both levels drive the same ExoPlayerManager, and the cast and recording managers
 * may be null, in which case their flows are replaced by fixed local values and their controls do
 * nothing or are not drawn.
 */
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
import androidx.compose.material.icons.automirrored.filled.ArrowBack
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
import androidx.activity.compose.BackHandler
import androidx.compose.material.icons.filled.Stop
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.zIndex
import androidx.hilt.navigation.compose.hiltViewModel
import com.zenravia.app.presentation.livetv.components.BannerSection
import com.zenravia.app.presentation.livetv.components.TvGuideSection
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Draws the full-screen player: a PlayerView filling the box, back and cast buttons, a recording
 * badge, recording and cast dialogs, and, while showOverlay is true, the channel info, a category
 * list and a channel row. It keeps no selection of its own: category and channel taps go out
 * through onCategorySelected and onChannelSelected, and the caller answers by changing
 * selectedCategoryId, channels or channel. castManager and recordingManager default to null, which
 * hides the recording badge and makes the cast button inert.
 */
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
    // Read on every recomposition and handed to the PlayerView in both factory and update, so the
    // view follows whatever player the manager currently returns.
    val player = exoPlayerManager.getExoPlayer()
    // playerState only feeds the buffering spinner drawn at the end of the box.
    val playerState by exoPlayerManager.playerState.collectAsState()
    // With no recordingManager, a remembered state fixed at IdleState is read so the by delegation
    // has a State either way; it is never shown, because the badge is drawn only when the manager
    // exists.
    val recordingState by recordingManager?.state?.collectAsState() ?: remember { mutableStateOf(RecordingState.IdleState) }
    // With no castManager, isConnected reads a remembered false, so the cast icon keeps its
    // disconnected look.
    val castState by castManager?.castState?.collectAsState() ?: remember { mutableStateOf(CastState.NoDevicesAvailable) }
    val isConnected by castManager?.connected?.collectAsState() ?: remember { mutableStateOf(false) }

    // Kept as MutableState objects, not only as delegated vars, because RecordingCheckAction
    // receives the objects and sets them itself; the vars below read and clear the same states.
    val showRecordingDialogState = remember { mutableStateOf(false) }
    var showRecordingDialog by showRecordingDialogState
    val recordingErrorState = remember { mutableStateOf<String?>(null) }
    var recordingError by recordingErrorState

    // Recomputed only when the category id or the list changes. With no category selected the
    // result is empty and the bottom channel row is not drawn; with category "5" and channels in
    // categories 5, 5 and 7, two tiles appear.
    val filteredChannels = remember(selectedCategoryId, channels) {
        selectedCategoryId?.let { catId ->
            channels.filter { it.category == catId }
        } ?: emptyList()
    }

    // Local copy of showOverlay that the tap handler can set at once, before the caller's state
    // comes back. The effect below resyncs it on every change of showOverlay, so once the caller's
    // timer hides the overlay the next tap shows it again instead of toggling playback.
    var controlsVisible by remember { mutableStateOf(showOverlay) }

    LaunchedEffect(showOverlay) {
        controlsVisible = showOverlay
    }

    // showRecordButton is set by any tap on the video and reveals the recording badge;
    // showCastDialog opens the device dialog.
    var showRecordButton by remember { mutableStateOf(false) }
    var showCastDialog by remember { mutableStateOf(false) }

    // Auto-hide recording indicator after 7s
    LaunchedEffect(showRecordButton) {
        // The effect is keyed on showRecordButton, so it restarts only when the flag flips. A
        // second tap while it is already true leaves the key unchanged, so the badge still hides 7
        // s after the first tap. recordingState is read once as the effect starts; during a
        // recording the badge stays up anyway, because the visibility test below also checks for
        // Recording.
        if (showRecordButton && recordingState !is RecordingState.Recording) {
            kotlinx.coroutines.delay(7000)
            showRecordButton = false
        }
    }

    // Children draw in order, so later ones sit on top: the video first, then buttons, badge and
    // dialogs, then the overlay panels, and the buffering spinner last.
    Box(modifier = modifier
        .background(Color.Black), contentAlignment = Alignment.TopStart) {
        // Full screen player view
        AndroidView(factory = { context ->
            PlayerView(context).apply {
                // The factory runs once per view; the update block runs again on every
                // recomposition, rebinding the player and replacing the click listener.
                // RESIZE_MODE_FIT keeps the video's aspect ratio inside the screen, and the view's
                // own controller handles playback controls.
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
                // Every tap reveals the recording badge, whichever branch follows.
                showRecordButton = true
                // A tap with controls hidden asks the caller to show the overlay and marks
                // controls visible locally; any tap while they are visible toggles play and pause
                // instead. So onOverlayToggle is reached only from the hidden state.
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
            .background(Color.Black.copy(alpha = 0.5f)), content = { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = Color.White) })

        // Cast icon at top-right
        IconButton(onClick = {
            if (castManager != null) {
                // When connected, the button disconnects directly; otherwise it opens the device
                // dialog. With no castManager the click does nothing.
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
            // Both callbacks only close the dialog; connecting is left to CastDeviceDialog and
            // castManager.
            CastDeviceDialog(
                castManager = castManager,
                onDismiss = { showCastDialog = false },
                onDeviceSelected = { showCastDialog = false }
            )
        }

        // Recording indicator at top-left
        if (recordingManager != null) {
            // Shown after a tap on the video or for as long as a recording runs, so a Completed or
            // ErrorState message appears only while showRecordButton is still true. The 72 dp top
            // offset puts it below the back button, which takes 16 dp padding plus its 48 dp size.
            AnimatedVisibility(
                visible = (showRecordButton || recordingState is RecordingState.Recording),
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(start = 16.dp, top = 72.dp),
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // Each RecordingState variant gets its own badge; any other state draws nothing.
                when (val state = recordingState) {
                    is RecordingState.IdleState -> {
                        // Minimal REC dot indicator
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(6.dp),
                            modifier = Modifier
                                .background(Color.Black.copy(alpha = 0.6f), RoundedCornerShape(16.dp))
                                // The confirmation opens only for a stream the manager can record;
                                // otherwise its reason shows in the error dialog.
                                .clickable(onClick = RecordingCheckAction(channel, recordingManager, showRecordingDialogState, recordingErrorState))
                                .padding(horizontal = 8.dp, vertical = 6.dp)
                        ) {
                            // Blinking red dot
                            val infiniteTransition = rememberInfiniteTransition(label = "pulse")
                            // Alpha runs linearly from 0.5 to 1 over 500 ms and then reverses, so
                            // the dot completes one dim-bright-dim cycle each second.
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
                            // Stopping is left to the manager; the badge changes once its state
                            // flow leaves Recording.
                            IconButton(
                                onClick = { recordingManager.stopRecording() },
                                modifier = Modifier
                                    .size(36.dp)
                                    .background(Color.Red.copy(alpha = 0.9f), CircleShape),
                                content = { Icon(Icons.Default.Stop, contentDescription = "Stop recording", tint = Color.White) }
                            )
                            Spacer(modifier = Modifier.width(8.dp))
                            // Shows progress as carried in the state, so progress 40 reads "REC
                            // 40%".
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
            // Open whenever recordingError holds text; both the OK button and a dismiss set it
            // back to null, which closes the dialog.
            AlertDialog(
                onDismissRequest = { recordingError = null },
                confirmButton = { Button(onClick = { recordingError = null }, content = { Text("OK") }) },
                title = { Text("Recording Error") },
                text = { Text(recordingError ?: "This stream cannot be recorded") }
            )
        }

        // Recording Confirmation Dialog
        if (showRecordingDialog) {
            // The file name in the text is built while the dialog composes: the channel name, or
            // "Unknown" with no channel, then an underscore, then the current time in the
            // yyyyMMdd_HHmmss pattern of the default locale. A recomposition formats the time
            // again.
            AlertDialog(
                onDismissRequest = { showRecordingDialog = false },
                confirmButton = {
                    Button(onClick = {
                        showRecordingDialog = false
                        if (channel != null) {
                            // The !! relies on showRecordingDialog being set to true only inside
                            // the recordingManager != null branch. The manager names the file
                            // after the channel and the start time. If channel is null,
                            // confirming only closes the dialog.
                            recordingManager!!.startRecording(channel.streamUrl, channel.name)
                        }
                    }, content = { Text("Record") })
                },
                dismissButton = { TextButton(onClick = { showRecordingDialog = false }, content = { Text("Cancel") }) },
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
                // The gradient fades from 90% black at the left edge to transparent, so the text
                // stays readable over bright video.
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
                        // The logo loads only for a non-null, non-empty URL, fading in once
                        // fetched, inside a 60 by 40 dp grey box scaled to fit.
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
                        // With no name there is no text, and the row then holds only the logo, if
                        // any.
                        channel?.name?.let {
                            Text(it, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                        }
                    }

                    // Now Playing
                    if (currentProgram != null) {
                        // The programme block is skipped when currentProgram is null. A null or
                        // empty description is skipped and a longer one is cut to two lines; the
                        // start time is rendered by formatTime.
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
                // The padding keeps the panel out of the top 80 dp, where the buttons sit, and the
                // bottom 200 dp, where the info and the channel row are drawn.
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
                        // The entry whose id equals selectedCategoryId gets a translucent green
                        // fill and green bold text; with a null selection none is highlighted. A
                        // tap only reports the id outward.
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
                // Drawn only when a category is selected and holds at least one channel, per
                // filteredChannels.
                Box(modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 16.dp), contentAlignment = Alignment.BottomCenter) {
                    LazyRow(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        items(filteredChannels) { ch ->
                            val isCurrent = ch.id == channel?.id
                            // The tile of the playing channel, matched by id, is green with a 2 dp
                            // white border; the others are dark grey with no visible border. A tap
                            // reports the tile's Channel outward.
                            Box(modifier = Modifier
                                .width(100.dp)
                                .height(130.dp)
                                .background(if (isCurrent) Color(0xFF1DB954) else Color.DarkGray)
                                .clickable { onChannelSelected(ch) }
                                .border(if (isCurrent) 2.dp else 0.dp, if (isCurrent) Color.White else Color.Transparent)
                                .padding(8.dp), contentAlignment = Alignment.Center) {
                                Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Center) {
                                    // For a channel with a logo URL, only the word "Logo" is drawn
                                    // here, not the image.
                                    if (!ch.logo.isNullOrEmpty()) {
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
            // While buffering, a spinner covers the screen centre; it is drawn after everything
            // else so it stays on top.
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = Color.White)
            }
        }
    }
}

/**
 * Top-level live TV screen. It reads its state from LiveTvViewModel, drives the shared
 * ExoPlayerManager for both the banner's mini player and the full-screen overlay, and owns the
 * overlay flags, the hide timer, the cast dialog and the recording dialogs.
 * onActivateFloatingPlayer runs just before onBack when back is pressed while the mini player
 * plays, and onChannelClick receives a programme's channel id, "live" and its title.
 */
@Composable
fun LiveTvScreen(
    onBack: () -> Unit,
    onChannelClick: (channelId: String, contentType: String, title: String) -> Unit,
    exoPlayerManager: ExoPlayerManager,
    onActivateFloatingPlayer: () -> Unit = {},
    viewModel: LiveTvViewModel = hiltViewModel()
) {
    // Collect state from StateFlows
    val uiState by viewModel.uiState.collectAsState()
    // Each flow is collected as Compose state, so a new emission recomposes only the parts that
    // read it.
    val selectedCategoryId by viewModel.selectedCategoryId.collectAsState()
    val selectedChannelId by viewModel.selectedChannelId.collectAsState()
    val selectedChannel by viewModel.selectedChannel.collectAsState()
    val currentProgram by viewModel.currentProgram.collectAsState()
    val miniPlayerVisible by viewModel.miniPlayerVisible.collectAsState()
    val epgPrograms by viewModel.epgPrograms.collectAsState()
    val currentTime by viewModel.currentTime.collectAsState()

    // UI State
    var isFullScreenPlayer by remember { mutableStateOf(false) }
    // showOverlay is the overlay's visibility, set by its first tap and cleared by the timer job
    // kept in overlayHideJob, so that a new job can cancel the pending one.
    var showOverlay by remember { mutableStateOf(false) }
    var overlayHideJob by remember { mutableStateOf<kotlinx.coroutines.Job?>(null) }
    var showCategoriesOverlay by remember { mutableStateOf(false) }
    
    // Scope tied to this composable; jobs launched in it, such as the overlay timer, are cancelled
    // when the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()
    
    // castManager and recordingManager come from the view model and may be null; in that case
    // fixed local states replace their flows, as in the overlay.
    val castManager = viewModel.castManager
    val castState by castManager?.castState?.collectAsState() ?: remember { mutableStateOf(CastState.NoDevicesAvailable) }
    val isCastConnected by castManager?.connected?.collectAsState() ?: remember { mutableStateOf(false) }
    var showCastDialog by remember { mutableStateOf(false) }
    
    val recordingManager = viewModel.recordingManager
    val recordingState by recordingManager?.state?.collectAsState() ?: remember { mutableStateOf(RecordingState.IdleState) }
    // This dialog pair is separate from the overlay's own pair, so each level opens only its own
    // dialogs.
    var showRecordingDialog by remember { mutableStateOf(false) }
    var recordingError by remember { mutableStateOf<String?>(null) }

    // Check if there's any active playback on init and show mini-player accordingly
    LaunchedEffect(Unit) {
        // Runs once each time the screen enters composition (key Unit): if the manager reports a
        // player already active, the mini player is shown at once.
        if (exoPlayerManager.isPlayerActive()) {
            // There's an active player - show the mini-player
            viewModel.showMiniPlayer()
        }
    }

    // Handle back press - go from fullscreen player to mini-player
    BackHandler(enabled = isFullScreenPlayer) {
        // The two back handlers are never enabled together, since one needs isFullScreenPlayer and
        // the other its negation. In full screen, back drops to the mini player; otherwise, with
        // the mini player visible and a player active, back starts the floating player and then
        // calls onBack. With neither enabled, back passes on to the next handler registered
        // further out.
        isFullScreenPlayer = false
        // Show mini-player when exiting fullscreen
        viewModel.showMiniPlayer()
    }

    // Handle back press while the mini-player is playing
    BackHandler(enabled = !isFullScreenPlayer && miniPlayerVisible && exoPlayerManager.isPlayerActive()) {
        // Activate the parent app's floating player
        onActivateFloatingPlayer()
        // Navigate back
        onBack()
    }

    // The overlay and dialogs come after the when block, so they draw over the screen; zIndex(1f)
    // lifts the cast button and recording badge above the Column, which is declared after them.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF0A1628))
    ) {
        // Binding state gives typed access to the success lists and the error message.
        when (val state = uiState) {
            is LiveTvState.Loading -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top
                    ) {
                        CircularProgressIndicator(color = Color(0xFF4FC3F7))
                        Spacer(modifier = Modifier.height(16.dp))
                        Text("Loading Live TV...", color = Color.White, fontSize = 16.sp)
                    }
                }
            }
            is LiveTvState.Success -> {
                // Cast button - disconnects when connected, otherwise opens the device dialog
                IconButton(
                    onClick = {
                        val manager = viewModel.castManager
                        if (manager != null) {
                            // Same rule as in the overlay: disconnect when connected, otherwise
                            // open the dialog, and do nothing when there is no manager.
                            if (isCastConnected) {
                                manager.disconnect()
                            } else {
                                showCastDialog = true
                            }
                        }
                    },
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(16.dp)
                        .size(48.dp)
                        .background(Color.Black.copy(alpha = 0.6f), CircleShape)
                        .zIndex(1f)
                ) {
                    Icon(
                        imageVector = if (isCastConnected) Icons.Default.CastConnected else Icons.Default.Cast,
                        contentDescription = "Cast",
                        modifier = Modifier.size(28.dp),
                        tint = if (isCastConnected) Color(0xFF4FC3F7) else Color.White
                    )
                }

                // Recording indicator / control in the top start corner
                viewModel.recordingManager?.let { rm ->
                    when (val recState = recordingState) {
                        is RecordingState.IdleState -> {
                            // Tapping the pulsing REC badge asks to start a recording
                            Row(
                                modifier = Modifier
                                    .align(Alignment.TopStart)
                                    .padding(16.dp)
                                    .background(Color.Black.copy(alpha = 0.6f), RoundedCornerShape(16.dp))
                                    .clickable {
                                        // With no selected channel or no stream URL the tap does
                                        // nothing. Otherwise canRecord chooses between the
                                        // confirmation dialog and the error dialog, which is
                                        // filled with getUnavailableReason's text.
                                        selectedChannel?.streamUrl?.let { url ->
                                            if (rm.canRecord(url)) {
                                                showRecordingDialog = true
                                            } else {
                                                recordingError = rm.getUnavailableReason(url)
                                            }
                                        }
                                    }
                                    .padding(horizontal = 8.dp, vertical = 6.dp)
                                    .zIndex(1f),
                                horizontalArrangement = Arrangement.spacedBy(6.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Same pulse as the overlay badge, 0.5 to 1 and back, one cycle
                                // per second.
                                val transition = rememberInfiniteTransition(label = "pulse")
                                val pulseAlpha by transition.animateFloat(
                                    initialValue = 0.5f,
                                    targetValue = 1f,
                                    animationSpec = infiniteRepeatable(
                                        animation = tween(durationMillis = 500, easing = LinearEasing),
                                        repeatMode = RepeatMode.Reverse
                                    ),
                                    label = "alpha"
                                )
                                Box(
                                    modifier = Modifier
                                        .size(12.dp)
                                        .alpha(pulseAlpha)
                                        .background(Color.Red, CircleShape)
                                )
                                Text(
                                    "REC",
                                    color = Color.Red,
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                        }
                        is RecordingState.Recording -> {
                            // Recording in progress: stop button and progress
                            Row(
                                modifier = Modifier
                                    .align(Alignment.TopStart)
                                    .padding(16.dp)
                                    .background(Color.Black.copy(alpha = 0.7f), RoundedCornerShape(8.dp))
                                    .padding(4.dp)
                                    .zIndex(1f),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // stopRecording ends the session; the badge changes once the state
                                // leaves Recording.
                                IconButton(
                                    onClick = { rm.stopRecording() },
                                    modifier = Modifier
                                        .size(36.dp)
                                        .background(Color.Red.copy(alpha = 0.9f), CircleShape)
                                ) {
                                    Icon(
                                        imageVector = Icons.Default.Stop,
                                        contentDescription = "Stop recording",
                                        tint = Color.White
                                    )
                                }
                                Spacer(modifier = Modifier.width(8.dp))
                                Text(
                                    "REC ${recState.progress}%",
                                    color = Color.Red,
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                        }
                        is RecordingState.Completed -> {
                            LaunchedEffect(recState) {
                                delay(3000)
                            }
                            // Shown for as long as the state stays Completed; the message text
                            // comes from the manager.
                            Text(
                                recState.message,
                                modifier = Modifier
                                    .align(Alignment.TopStart)
                                    .padding(16.dp)
                                    .background(Color.Black.copy(alpha = 0.7f), RoundedCornerShape(4.dp))
                                    .padding(8.dp)
                                    .zIndex(1f),
                                color = Color.Green,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                        is RecordingState.ErrorState -> {
                            LaunchedEffect(recState) {
                                delay(3000)
                            }
                            // Shown in red for as long as the state stays ErrorState, with the
                            // manager's message.
                            Text(
                                recState.message,
                                modifier = Modifier
                                    .align(Alignment.TopStart)
                                    .padding(16.dp)
                                    .background(Color.Black.copy(alpha = 0.7f), RoundedCornerShape(4.dp))
                                    .padding(8.dp)
                                    .zIndex(1f),
                                color = Color.Red,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                        else -> {}
                    }
                }

                // The banner is fixed at 120 dp above the guide. Its showPlayer follows
                // miniPlayerVisible and showControls follows isFullScreenPlayer; its close action
                // hides the mini player and stops playback, and its fullscreen action sets
                // isFullScreenPlayer.
                Column(modifier = Modifier.fillMaxSize()) {
                    // Banner at top - clicking opens fullscreen player
                    BannerSection(
                        channel = selectedChannel,
                        currentProgram = currentProgram,
                        showPlayer = miniPlayerVisible,
                        showControls = isFullScreenPlayer,
                        exoPlayerManager = exoPlayerManager,
                        onFullscreenClick = { isFullScreenPlayer = true },
                        onClose = { 
                            viewModel.hideMiniPlayer()
                            exoPlayerManager.stop()
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(120.dp)
                    )

                    Spacer(modifier = Modifier.height(8.dp))

                    // Categories, channels and EPG guide
                    TvGuideSection(
                        categories = state.categories,
                        channels = state.channels,
                        epgPrograms = epgPrograms,
                        selectedCategoryId = selectedCategoryId,
                        selectedChannelId = selectedChannelId,
                        showChannels = selectedCategoryId != null,
                        currentTime = currentTime,
                        onCategorySelected = { id -> viewModel.selectCategory(id) },
                        onChannelSelected = { channel ->
                            viewModel.selectChannel(channel)
                            // If the channel has a stream URL, load it and show the mini player
                            val url = channel.streamUrl
                            if (!url.isNullOrBlank()) {
                                // Every tapped channel is selected first; only a non-blank stream
                                // URL also starts playback and shows the mini player. A programme
                                // tap instead calls selectProgram and passes the programme's
                                // channel id, "live" and its title to onChannelClick.
                                exoPlayerManager.loadStream(url)
                                viewModel.showMiniPlayer()
                            }
                        },
                        onProgramSelected = { program ->
                            viewModel.selectProgram(program)
                            onChannelClick(program.channelId, "live", program.title)
                        }
                    )
                }
            }
            is LiveTvState.Error -> {
                // The error layout stacks a fixed heading, the view model's message and a
                // connection hint, centred with 32 dp padding.
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                        modifier = Modifier.padding(32.dp)
                    ) {
                        Text(
                            "Error",
                            color = Color(0xFFEF5350),
                            fontSize = 24.sp,
                            fontWeight = androidx.compose.ui.text.font.FontWeight.Bold
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                        Text(
                            state.message,
                            color = Color.White,
                            fontSize = 16.sp
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                        Text(
                            "Please check your internet connection and try again.",
                            color = Color.White.copy(alpha = 0.7f),
                            fontSize = 14.sp
                        )
                    }
                }
            }
        }

        // Cast Device Selection Dialog
        if (showCastDialog && viewModel.castManager != null) {
            // Both dismissing and a connected device just close the dialog.
            CastDeviceDialog(
                castManager = viewModel.castManager,
                onDismiss = { showCastDialog = false },
                onDeviceSelected = { showCastDialog = false }
            )
        }
        
        // Recording error dialog
        if (recordingError != null) {
            // Screen-level error dialog, opened from the REC badge when canRecord says no; OK or a
            // dismiss clears recordingError and closes it.
            AlertDialog(
                onDismissRequest = { recordingError = null },
                title = { Text("Recording Error") },
                text = { Text(recordingError ?: "This stream cannot be recorded") },
                confirmButton = {
                    Button(onClick = { recordingError = null }) {
                        Text("OK")
                    }
                }
            )
        }
        
        // Recording confirmation dialog
        if (showRecordingDialog) {
            // Confirming goes through viewModel.startRecording with the selected channel, whereas
            // the overlay calls the manager itself; with no selected channel, confirming only
            // closes the dialog.
            AlertDialog(
                onDismissRequest = { showRecordingDialog = false },
                title = { Text("Start Recording") },
                text = { 
                    val channelName = selectedChannel?.name ?: "Unknown"
                    val timestamp = java.text.SimpleDateFormat("yyyyMMdd_HHmmss", java.util.Locale.getDefault()).format(java.util.Date())
                    Text("Recording will be saved to device storage in the Recordings folder.\n\nFile: ${channelName}_$timestamp.mp4")
                },
                confirmButton = {
                    Button(
                        onClick = {
                            showRecordingDialog = false
                            selectedChannel?.let { channel ->
                                viewModel.startRecording(channel)
                            }
                        }
                    ) {
                        Text("Record")
                    }
                },
                dismissButton = {
                    TextButton(onClick = { showRecordingDialog = false }) {
                        Text("Cancel")
                    }
                }
            )
        }

        // Full screen player overlay
        if (isFullScreenPlayer) {
            // The overlay can be open in any load state; outside Success both lists are empty, so
            // its category and channel panels are not drawn.
            val successState = uiState as? LiveTvState.Success
            val channels = successState?.channels ?: emptyList()
            val categories = successState?.categories ?: emptyList()
            
            // The view model's channel and category entities are copied into domain Channel and
            // Category here, with categoryId mapped to category and each category typed "live".
            // The mapping runs again on every recomposition of this block.
            FullScreenPlayerOverlay(
                exoPlayerManager = exoPlayerManager,
                channel = selectedChannel?.let { ch ->
                    Channel(
                        id = ch.id,
                        name = ch.name,
                        streamUrl = ch.streamUrl,
                        logo = ch.logo,
                        category = ch.categoryId,
                        epgId = ch.epgId
                    )
                },
                currentProgram = currentProgram,
                categories = categories.map { cat ->
                    com.zenravia.app.domain.model.Category(id = cat.id, name = cat.name, type = "live")
                },
                channels = channels.map { ch ->
                    com.zenravia.app.domain.model.Channel(
                        id = ch.id,
                        name = ch.name,
                        streamUrl = ch.streamUrl,
                        logo = ch.logo,
                        category = ch.categoryId,
                        epgId = ch.epgId
                    )
                },
                selectedCategoryId = selectedCategoryId,
                showOverlay = showOverlay,
                onOverlayToggle = {
                    showOverlay = true
                    // Each tap restarts the 3 s: the earlier timer is cancelled.
                    overlayHideJob?.cancel()
                    overlayHideJob = coroutineScope.launch {
                        // A tap at 0 s shows the overlay and it hides at 3 s. The overlay calls
                        // this only while its controls are hidden, so taps during those 3 s toggle
                        // playback and do not extend the time.
                        delay(3000)
                        showOverlay = false
                    }
                },
                onCategoriesToggle = { showCategoriesOverlay = !showCategoriesOverlay },
                onCategorySelected = { categoryId -> viewModel.selectCategory(categoryId) },
                onChannelSelected = { channel ->
                    // Switch to the matching channel entity and load its stream
                    val entity = successState?.channels?.firstOrNull { it.id == channel.id }
                    if (entity != null) {
                        // The tapped domain Channel is matched back to its entity by id, and
                        // nothing happens if none matches. The stream loads only for a non-blank
                        // URL, and the mini player is left alone because the overlay is still
                        // open.
                        viewModel.selectChannel(entity)
                        val url = channel.streamUrl
                        if (!url.isNullOrBlank()) {
                            exoPlayerManager.loadStream(url)
                        }
                    }
                },
                onBack = {
                    isFullScreenPlayer = false
                    viewModel.showMiniPlayer()
                },
                modifier = Modifier.fillMaxSize(),
                castManager = viewModel.castManager,
                recordingManager = viewModel.recordingManager
            )
        }
    }
}
