/*
 * Plays a stream through a Media3 PlayerView hosted in Compose, and layers cast, recording, info
 * and buffering UI over the video, with the extra controls left out in picture-in-picture mode.
 * The streamUrl parameter drives loading into the shared ExoPlayerManager. Player, cast and
 * recording state flows are collected as Compose state, and keyed effects react to their changes
 * by muting, casting, reporting buffering or errors, and running timed recording messages. A tap
 * on the video first reveals the overlay and starts an auto-hide job; a later tap while it is
 * shown toggles play and pause. Recording results surface as a short banner and dialogs that reset
 * the recording manager when they close.
 */
package com.zenravia.app.presentation.player

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CastConnected
import androidx.compose.material.icons.filled.PictureInPicture
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.zenravia.app.cast.CastState
import com.zenravia.app.player.ExoPlayerManager
import com.zenravia.app.recording.RecordingManager
import com.zenravia.app.recording.RecordingState
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Stateless toward its caller apart from the callbacks: buffering changes go to onBuffering,
 * security-block messages go to onError, and the PiP button calls onEnterPip. The remaining state
 * lives in remembered holders and in the managers.
 */
@Composable
fun VideoPlayer(
    exoPlayerManager: ExoPlayerManager,
    streamUrl: String = "",
    streamName: String = "Recording",
    mediaType: String = "other",
    title: String = "",
    posterUrl: String = "",
    overview: String = "",
    season: Int? = null,
    episode: Int? = null,
    modifier: Modifier = Modifier,
    isPipMode: Boolean = false,
    onEnterPip: () -> Unit = {},
    onError: (String) -> Unit = {},
    onBuffering: (Boolean) -> Unit = {}
) {
    // Used to reach the Hilt entry point, to build the RecordingManager and to open a saved
    // recording.
    val context = LocalContext.current
    // Each emission recomposes this function; isBuffering and securityBlockMessage are read from
    // it below.
    val playerState by exoPlayerManager.playerState.collectAsState()
    // Bound to this composition, so an overlay hide job launched here is cancelled when
    // VideoPlayer leaves the screen.
    val scope = rememberCoroutineScope()
    
    // Cast integration
    val castManager = remember {
        // Looked up from the application context once per composition lifetime, because remember
        // has no keys.
        EntryPointAccessors.fromApplication(
            context.applicationContext,
            CastManagerEntryPoint::class.java
        ).castManager()
    }
    // Collected so that connecting or disconnecting a cast session recomposes and re-keys the cast
    // effects below.
    val castState by castManager.castState.collectAsState()
    // Only the Connected state counts as casting; every other CastState is treated as not
    // connected.
    val isCastConnected = castState is CastState.Connected
    
    // Recording manager
    val recordingManager = remember { RecordingManager(context) }
    // Drives both the LaunchedEffect that times the result messages and the branch chosen in the
    // top-left recording controls.
    val recordingState by recordingManager.state.collectAsState()
    // Recomputed only when streamUrl changes, so the REC button click reads the cached answer for
    // the current URL.
    val canRecord = remember(streamUrl) { recordingManager.canRecord(streamUrl) }
    
    // Overlay visibility state
    val showOverlayState = remember { mutableStateOf(false) }
    // The holder and the delegate share one state, so writes through the holder made by
    // hideOverlayAfterDelay are seen here.
    var showOverlay by showOverlayState
    var recordingStopped by remember { mutableStateOf<Long?>(null) }
    // Kept as a holder as well as a delegate because viewSavedRecording receives the holder and
    // can close the dialog from outside this function.
    val showRecordingSavedDialogState = remember { mutableStateOf(false) }
    var showRecordingSavedDialog by showRecordingSavedDialogState
    // Holder passed to viewSavedRecording, which reads the file to open from it.
    val savedRecordingFileState = remember { mutableStateOf<java.io.File?>(null) }
    var savedRecordingFile by savedRecordingFileState
    // Any non-null value opens the Recording Error dialog near the end of this function; clearing
    // it closes the dialog.
    var recordingError by remember { mutableStateOf<String?>(null) }
    // Controls the green banner shown in the Completed branch; it is set and cleared together with
    // recordingSavedMessage.
    var showRecordingSavedMessage by remember { mutableStateOf(false) }
    var recordingSavedMessage by remember { mutableStateOf("") }
    
    // Track last casted URL to prevent re-casting
    var lastCastedUrl by remember { mutableStateOf("") }
    
    // Auto-hide job for overlay
    var hideOverlayJob by remember { mutableStateOf<kotlinx.coroutines.Job?>(null) }
    
    // Runs on first composition and again on every URL change.
    LaunchedEffect(streamUrl) {
        android.util.Log.i("VideoPlayer", "Stream URL changed to: $streamUrl")
        // Load stream into player
        if (streamUrl.isNotEmpty() && exoPlayerManager.getCurrentStreamUrl() != streamUrl) {
            exoPlayerManager.loadStream(streamUrl)
        }
    }
    
    // Mute local player when casting starts, and give it its sound back when casting ends
    LaunchedEffect(isCastConnected) {
        // Also runs on first composition with false, so the local player starts unmuted.
        if (isCastConnected) {
            exoPlayerManager.setMuted(true)
        } else {
            exoPlayerManager.setMuted(false)
            // A later connect casts the current stream again.
            lastCastedUrl = ""
        }
    }
    
    // When streamUrl changes ensure casting continues on TV
    LaunchedEffect(isCastConnected, streamUrl) {
        // Keyed on both values: connecting casts the current URL, and a URL change while connected
        // casts the new one. Example: connected on "a" sets lastCastedUrl to "a"; a switch to "b"
        // casts "b"; recompositions on "b" do nothing; a disconnect clears lastCastedUrl, so
        // reconnecting casts "b" again.
        if (isCastConnected && streamUrl.isNotEmpty() && streamUrl != lastCastedUrl) {
            android.util.Log.i("VideoPlayer", "Casting stream to TV: $streamUrl (previous: $lastCastedUrl)")
            // Recorded before the load call, so a recomposition during the load does not send the
            // same URL twice.
            lastCastedUrl = streamUrl
            // Only the exact string "live" selects the live-TV path; any other mediaType,
            // including the default "other", uses loadMedia.
            val isLive = mediaType == "live"
            android.util.Log.i("VideoPlayer", "Media type: $mediaType, isLive: $isLive")
            if (isLive) {
                // Live channels get no start position; the blank title and poster fall back to
                // streamName and null.
                castManager.loadLiveTv(
                    streamUrl = streamUrl,
                    channelName = title.ifEmpty { streamName },
                    logoUrl = posterUrl.ifEmpty { null }
                )
            } else {
                // On-demand media passes the local player's current position, so the TV picks up
                // where the phone was.
                castManager.loadMedia(
                    streamUrl = streamUrl,
                    title = title.ifEmpty { streamName },
                    posterUrl = posterUrl.ifEmpty { null },
                    position = exoPlayerManager.getCurrentPosition()
                )
            }
        }
    }
    
    // Report buffering state changes
    LaunchedEffect(playerState.isBuffering) {
        // Also reports the initial value once on first composition, not only on changes.
        onBuffering(playerState.isBuffering)
    }

    // A playback block from the security gate reaches the screen's error text. Declared after the
    // buffering report, which clears the error when it runs.
    LaunchedEffect(playerState.securityBlockMessage) {
        // A null message does nothing, and the same message is not reported twice in a row because
        // the effect is keyed on it.
        playerState.securityBlockMessage?.let(onError)
    }
    
    // Handle recording state changes
    LaunchedEffect(recordingState) {
        // Keyed on the whole state object, so each new Completed or ErrorState value restarts this
        // timer.
        when (recordingState) {
            is RecordingState.Completed -> {
                // An explicit cast is needed because a delegated property cannot be smart-cast
                // after the is check.
                val completedState = recordingState as RecordingState.Completed
                savedRecordingFile = completedState.file
                showRecordingSavedDialog = true
                recordingStopped = System.currentTimeMillis()
                showRecordingSavedMessage = true
                recordingSavedMessage = completedState.message
                // Keeps the banner and dialog up for 7 seconds. If recordingState changes during
                // the wait, for instance through resetState from the dialog buttons, this
                // coroutine is cancelled and the clearing lines below do not run.
                delay(7000)
                showRecordingSavedDialog = false
                savedRecordingFile = null
                showOverlay = false
                recordingStopped = null
                showRecordingSavedMessage = false
                recordingSavedMessage = ""
                // Returning the manager to its idle state brings the REC button back once the
                // overlay is shown.
                recordingManager.resetState()
            }
            is RecordingState.ErrorState -> {
                val errorState = recordingState as RecordingState.ErrorState
                // Shown in the error dialog and kept for 4 seconds before the state is reset and
                // the overlay hidden.
                recordingError = errorState.message
                delay(4000)
                recordingManager.resetState()
                recordingError = null
                showOverlay = false
            }
            else -> {}
        }
    }
    
    // Cleanup on dispose
    DisposableEffect(Unit) {
        // The Unit key makes this run once; recordingDisposable must return the
        // DisposableEffectResult whose onDispose runs when the player leaves composition.
        recordingDisposable(recordingManager)
    }
        
    // Children are drawn in order, so the video sits at the bottom and the cast, controls, info
    // and buffering layers stack above it.
    Box(
        modifier = modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Fetched on each recomposition, but the factory below runs only once, so the PlayerView
        // keeps the player it was created with.
        val exoPlayer = exoPlayerManager.getExoPlayer()
        // Video Player Surface - this must fill the entire available space
        AndroidView(
            factory = { ctx ->
                PlayerView(ctx).apply {
                    player = exoPlayer
                    // The built-in Media3 controller stays enabled; the Compose overlays are drawn
                    // on top of it.
                    useController = true
                    controllerAutoShow = true
                    // The PlayerView's own spinner is turned off because buffering is shown by the
                    // Compose LinearProgressIndicator at the end of this Box.
                    setShowBuffering(PlayerView.SHOW_BUFFERING_NEVER)
                    resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                    // The true value at creation is immediately replaced in update with the
                    // playing state.
                    keepScreenOn = true
                    
                    // Match-parent params make the view fill the AndroidView, which itself fills
                    // the Box.
                    layoutParams = android.view.ViewGroup.LayoutParams(
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT
                    )
                }
            },
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black),
            update = { playerView ->
                playerView.keepScreenOn = exoPlayerManager.isPlaying()
                
                playerView.setOnClickListener {
                    // Taps are ignored in PiP. The listener is set again on every update, so it
                    // always reads the latest showOverlay and isPipMode.
                    if (!isPipMode) {
                        // Example: the first tap shows the overlay and starts the hide timer; a
                        // second tap before it hides toggles play and pause instead.
                        if (showOverlay) {
                            exoPlayerManager.togglePlayPause()
                        } else {
                            showOverlay = true
                            // Cancels any pending hide, so only one timer runs and a fresh tap
                            // gets the full delay.
                            hideOverlayJob?.cancel()
                            // Receives the holder rather than the value so the coroutine can write
                            // the same state this function reads.
                            hideOverlayJob = scope.launch { hideOverlayAfterDelay(showOverlayState) }
                        }
                    }
                }
            }
        )
        
        // Cast overlay when casting to TV
        if (isCastConnected && !isPipMode) {
            // A 70% black layer dims the muted local video while the TV plays it.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.7f)),
                contentAlignment = Alignment.Center
            ) {
                // Centered icon, label and media name tell the user where playback is going.
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center
                ) {
                    Icon(
                        imageVector = Icons.Default.CastConnected,
                        contentDescription = "Casting",
                        modifier = Modifier.size(64.dp),
                        tint = Color.White
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(
                        text = "Casting to TV",
                        color = Color.White,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    // Falls back to streamName when no title was given, matching the name sent to
                    // the cast device.
                    Text(
                        text = title.ifEmpty { streamName },
                        color = Color.White.copy(alpha = 0.7f),
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
        
        // Optional UI overlays (only in full screen mode)
        if (!isPipMode) {
            // Top bar with controls
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp),
                contentAlignment = Alignment.TopEnd
            ) {
                // PiP button
                IconButton(
                    onClick = onEnterPip,
                    modifier = Modifier
                        .background(
                            color = Color.Black.copy(alpha = 0.5f)
                        )
                ) {
                    Icon(Icons.Default.PictureInPicture, contentDescription = "Picture in picture", tint = Color.White)
                }
            }
            
            // Recording controls (top-left)
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // The branch follows the recording state; only IdleState and ErrorState also
                // depend on the overlay being visible.
                when (recordingState) {
                    is RecordingState.IdleState -> {
                        // Show REC button only if overlay is visible
                        if (showOverlay) {
                            Row(
                                modifier = Modifier
                                    .background(
                                        color = Color.Black.copy(alpha = 0.6f),
                                        shape = RoundedCornerShape(16.dp)
                                    )
                                    .clickable {
                                        // Uses the cached canRecord. When recording is not
                                        // possible, the reason goes to recordingError and opens
                                        // the error dialog instead of starting.
                                        if (canRecord) {
                                            recordingManager.startRecording(streamUrl, streamName)
                                        } else {
                                            recordingError = recordingManager.getUnavailableReason(streamUrl)
                                        }
                                    }
                                    .padding(horizontal = 8.dp, vertical = 6.dp),
                                horizontalArrangement = Arrangement.spacedBy(6.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Pulsing red dot
                                val infiniteTransition = rememberInfiniteTransition(label = "pulse")
                                // Alpha moves from 0.5 to 1 over 500 ms and back, so one full
                                // pulse takes 1000 ms and repeats while the button is shown.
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
                    }
                    is RecordingState.Recording -> {
                        // progress is printed directly after "REC " with a percent sign, so a
                        // value of 42 shows as "REC 42%".
                        val progress = (recordingState as RecordingState.Recording).progress
                        Row(
                            modifier = Modifier
                                .background(
                                    color = Color.Black.copy(alpha = 0.7f),
                                    shape = RoundedCornerShape(8.dp)
                                )
                                .padding(4.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Stop button (red)
                            IconButton(
                                onClick = { recordingManager.stopRecording() },
                                modifier = Modifier
                                    .size(36.dp)
                                    .background(
                                        color = Color.Red.copy(alpha = 0.9f),
                                        shape = CircleShape
                                    )
                            ) {
                                Icon(Icons.Default.Stop, contentDescription = "Stop recording", tint = Color.White)
                            }
                            
                            Spacer(modifier = Modifier.width(8.dp))
                            
                            // Recording indicator and progress
                            Text(
                                text = "REC ${progress}%",
                                color = Color.Red,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                    is RecordingState.Completed -> {
                        // Visible only during the 7-second window set by the recording effect.
                        if (showRecordingSavedMessage) {
                            Text(
                                text = recordingSavedMessage,
                                modifier = Modifier
                                    .background(
                                        color = Color.Black.copy(alpha = 0.7f),
                                        shape = RoundedCornerShape(4.dp)
                                    )
                                    .padding(8.dp),
                                color = Color.Green,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                    is RecordingState.ErrorState -> {
                        // The message appears here only while the overlay is visible; the error
                        // dialog shows the same text separately.
                        if (showOverlay) {
                            Text(
                                text = (recordingState as RecordingState.ErrorState).message,
                                modifier = Modifier
                                    .background(
                                        color = Color.Black.copy(alpha = 0.7f),
                                        shape = RoundedCornerShape(4.dp)
                                    )
                                    .padding(8.dp),
                                color = Color.Red,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
            }
            
            // Information overlay
            if (showOverlay) {
                // Shown only with the overlay, so it appears and hides with the tap-driven timer.
                PlayerInfoOverlay(
                    posterUrl = posterUrl,
                    title = title,
                    overview = overview,
                    mediaType = mediaType,
                    season = season,
                    episode = episode
                )
            }
        }
        
        // Loading indicator
        if (playerState.isBuffering) {
            // Drawn last so it sits above every other layer while the player reports buffering.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                LinearProgressIndicator(
                    modifier = Modifier.width(100.dp),
                    color = Color.White
                )
            }
        }
    }
    
    // Error dialog
    if (recordingError != null) {
        // Both the OK button and an outside dismiss clear recordingError, which removes the
        // dialog.
        AlertDialog(
            onDismissRequest = { recordingError = null },
            confirmButton = {
                Button(onClick = { recordingError = null }) { Text("OK") }
            },
            title = { Text("Recording Error") },
            text = {
                Text(text = recordingError ?: "This stream cannot be recorded")
            }
        )
    }

    // Recording saved dialog with instructions
    if (showRecordingSavedDialog && savedRecordingFile != null) {
        // Needs both the flag and a file; either one cleared closes the dialog.
        AlertDialog(
            onDismissRequest = {
                showRecordingSavedDialog = false
                savedRecordingFile = null
                recordingManager.resetState()
            },
            confirmButton = {
                Button(
                    // Opens the file through the FileProvider, then closes the dialog.
                    onClick = { viewSavedRecording(savedRecordingFileState, context, recordingManager, showRecordingSavedDialogState) }
                ) { Text("Open") }
            },
            dismissButton = {
                TextButton(
                    onClick = {
                        showRecordingSavedDialog = false
                        savedRecordingFile = null
                        recordingManager.resetState()
                    }
                ) { Text("Close") }
            },
            title = { Text("Recording Saved") },
            text = {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text("Your recording will be saved to:")
                    Spacer(modifier = Modifier.height(8.dp))
                    // Only the file name is taken from the File; the folder part of the path is
                    // fixed text.
                    Text(
                        text = "Movies/Recordings/${savedRecordingFile?.name ?: ""}",
                        color = MaterialTheme.colorScheme.primary,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    // File.length() reports 0 for a missing file, and a null file also maps to 0,
                    // giving "0 B".
                    Text("File size: ${formatFileSize(savedRecordingFile?.length() ?: 0)}")
                    Spacer(modifier = Modifier.height(12.dp))
                    Text(
                        text = "Where to find this video:",
                        fontWeight = FontWeight.SemiBold
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    Text("• File Manager → Movies → Recordings", fontSize = 14.sp)
                    Text("• Gallery app → Recordings folder", fontSize = 14.sp)
                    Text("• Any video player app", fontSize = 14.sp)
                }
            }
        )
    }
}

/**
 * Uses binary steps of 1024 with one decimal place. Example: 1536 gives "1.5 KB" and 5,242,880
 * gives "5.0 MB". Values of 1024³ and above are shown in GB. format uses the default locale, so
 * the decimal mark can be a comma.
 */
private fun formatFileSize(bytes: Long): String {
    return when {
        // Values under 1024, including 0 and any negative input, print as whole bytes.
        bytes < 1024 -> "$bytes B"
        bytes < 1024 * 1024 -> "%.1f KB".format(bytes / 1024.0)
        bytes < 1024 * 1024 * 1024 -> "%.1f MB".format(bytes / (1024.0 * 1024.0))
        else -> "%.1f GB".format(bytes / (1024.0 * 1024.0 * 1024.0))
    }
}
