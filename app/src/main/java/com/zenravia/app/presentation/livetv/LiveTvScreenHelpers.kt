/*
 * Thin accessors for the live TV screen's Compose state, plus a time formatter and a Chromecast
 * connection dialog. Each accessor reads or writes the `value` of the `State` or `MutableState`
 * holder it is given. The accessors named Raw or Alt, and a few others, only forward to another
 * accessor with the same signature. Their result therefore depends only on the holder passed in,
 * not on the name of the helper called. `CastDeviceDialog` starts discovery through `CastManager`,
 * collects its cast-state and connected flows, and renders one layout per `CastState` subtype.
 */
package com.zenravia.app.presentation.livetv

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.zenravia.app.cast.CastState
import com.zenravia.app.data.local.entity.ChannelEntity
import com.zenravia.app.domain.model.EPGProgram
import com.zenravia.app.player.PlayerState
import com.zenravia.app.recording.RecordingState
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CastConnected
import androidx.compose.material.icons.filled.Cast
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenravia.app.cast.CastManager

/**
 * Returns the current snapshot. When called during composition, the read subscribes the caller, so
 * it recomposes whenever the holder's value changes.
 */
fun getCastState(state: State<CastState>): CastState {
    return state.value
}

/**
 * Writing `value` marks the snapshot state as changed, so every composable that read this holder
 * is scheduled to recompose. Writing the same value again does not trigger recomposition under the
 * default equality policy.
 */
fun setAutoPlayFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun getRecordingState(state: State<RecordingState>): RecordingState {
    return state.value
}

fun isAutoPlayFlag(state: MutableState<Boolean>): Boolean {
    return state.value
}

fun setFullscreenFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Returns null when no channel is held; callers must handle that case.
 */
fun getCurrentChannel(state: State<ChannelEntity?>): ChannelEntity? {
    return state.value
}

fun getSearchQuery(state: MutableState<String>): String {
    return state.value
}

fun setSearchQuery(state: MutableState<String>, value: String) {
    state.value = value
}

/**
 * Null means no current programme is held, for example before EPG data has loaded.
 */
fun getCurrentProgram(state: State<EPGProgram?>): EPGProgram? {
    return state.value
}

fun isLoadingState(state: State<Boolean>): Boolean {
    return state.value
}

fun getPlaybackProgress(state: State<Float>): Float {
    return state.value
}

/**
 * Returns the list instance stored in the holder. An empty list is passed through unchanged.
 */
fun getProgramList(state: State<List<EPGProgram>>): List<EPGProgram> {
    return state.value
}

fun getLastUpdateTime(state: State<Long>): Long {
    return state.value
}

fun isControlsVisible(state: MutableState<Boolean>): Boolean {
    return state.value
}

// Formats an epoch timestamp in milliseconds (as EPG times are stored) as the local time of day
// (HH:mm).
fun formatTime(timestamp: Long): String {
    // A new formatter is built on every call because `SimpleDateFormat` is not thread-safe and
    // must not be shared across threads. It uses the default locale and the default time zone. For
    // example, timestamp 0 gives "00:00" on a device set to UTC and "02:00" on a device set to
    // UTC+2.
    val format: SimpleDateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    return format.format(Date(timestamp))
}

fun isMenuOpen(state: MutableState<Boolean>): Boolean {
    return state.value
}

fun getPlayerState(state: State<PlayerState>): PlayerState {
    return state.value
}

fun getRecordingStateAlt(state: State<RecordingState>): RecordingState {
    return state.value
}

fun isRecordingState(state: State<Boolean>): Boolean {
    return state.value
}

fun isHdEnabled(state: MutableState<Boolean>): Boolean {
    return state.value
}

fun setHdEnabled(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun getSubtitleText(state: MutableState<String>): String {
    return state.value
}

fun setSubtitleText(state: MutableState<String>, value: String) {
    state.value = value
}

fun isFavorite(state: MutableState<Boolean>): Boolean {
    return state.value
}

fun setFavorite(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun isEpgVisible(state: MutableState<Boolean>): Boolean {
    return state.value
}

fun setEpgVisible(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun isOverlayVisible(state: MutableState<Boolean>): Boolean {
    return state.value
}

fun setOverlayVisible(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Reads the whole screen state object at once, so any change to it recomposes every reader.
 */
fun getLiveTvState(state: State<LiveTvState>): LiveTvState {
    return state.value
}

/**
 * A null status means there is no status text to show.
 */
fun getStatusText(state: State<String?>): String? {
    return state.value
}

fun setMuted(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun isMuted(state: MutableState<Boolean>): Boolean {
    return state.value
}

fun setLocked(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun isLocked(state: MutableState<Boolean>): Boolean {
    return state.value
}

fun setAspectLock(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun getTitleText(state: State<String>): String {
    return state.value
}

fun isConnected(state: State<Boolean>): Boolean {
    return state.value
}

fun isRefreshing(state: MutableState<Boolean>): Boolean {
    return state.value
}

/**
 * Every accessor from here to `setSearchQueryAlt` only delegates to an earlier accessor with the
 * same parameter types. Each one reads or writes the given holder directly.
 */
fun getCastStateRaw(state: State<CastState>): CastState {
    return getCastState(state)
}

fun isLoadingStateRaw(state: State<Boolean>): Boolean {
    // `isPlayingState` returns `state.value`, so this returns the holder's value whatever the
    // holder represents.
    return isPlayingState(state)
}

fun isAutoPlayFlagRaw(state: MutableState<Boolean>): Boolean {
    // `isMenuOpen` just returns `state.value`, so the result is whatever Boolean the passed holder
    // contains.
    return isMenuOpen(state)
}

fun getRecordingStateRaw(state: State<RecordingState>): RecordingState {
    return getRecordingStateAlt(state)
}

fun isRecordingActiveRaw(state: State<Boolean>): Boolean {
    return isRecordingState(state)
}

fun setRecordingFlagRaw(state: MutableState<Boolean>, value: Boolean) {
    // `setHdEnabled` assigns `value` to the holder passed here. No separate HD state is involved
    // unless the caller passes that holder.
    setHdEnabled(state, value)
}

fun getSearchQueryRaw(state: MutableState<String>): String {
    return getSubtitleText(state)
}

fun setSearchQueryRaw(state: MutableState<String>, value: String) {
    // Forwards to `setSubtitleText`, which assigns the string to this same holder. An empty string
    // is stored as is.
    setSubtitleText(state, value)
}

fun isFavoriteRaw(state: MutableState<Boolean>): Boolean {
    return isFavorite(state)
}

fun setControlsVisibleRaw(state: MutableState<Boolean>, value: Boolean) {
    // Sets the given holder through `setFavorite`. Only the holder supplied by the caller changes.
    setFavorite(state, value)
}

fun isMutedRaw(state: MutableState<Boolean>): Boolean {
    return isEpgVisible(state)
}

fun setMutedRaw(state: MutableState<Boolean>, value: Boolean) {
    // Assigns through `setEpgVisible`, which writes `state.value` on the passed holder.
    setEpgVisible(state, value)
}

fun setErrorFlagRaw(state: MutableState<Boolean>, value: Boolean) {
    setOverlayVisible(state, value)
}

fun isPlayingState(state: State<Boolean>): Boolean {
    return state.value
}

fun setBufferingFlag(state: MutableState<Boolean>, value: Boolean) {
    // `setMuted` writes the value into the holder given here. No other flag changes.
    setMuted(state, value)
}

fun setDialogFlag(state: MutableState<Boolean>, value: Boolean) {
    setLocked(state, value)
}

fun isSubtitleFlag(state: MutableState<Boolean>): Boolean {
    // Returns the holder's value via `isLocked`.
    return isLocked(state)
}

fun setSubtitleFlag(state: MutableState<Boolean>, value: Boolean) {
    setAspectLock(state, value)
}

fun isPipActive(state: State<Boolean>): Boolean {
    // Returns the value of the holder passed in via `isConnected`. The helper does not query the
    // device.
    return isConnected(state)
}

fun setPipFlagRaw(state: MutableState<Boolean>, value: Boolean) {
    setAutoPlayFlag(state, value)
}

fun setPlaybackFlagRaw(state: MutableState<Boolean>, value: Boolean) {
    // `setFullscreenFlag` writes the holder's value and does nothing else.
    setFullscreenFlag(state, value)
}

fun getChannelRaw(state: State<ChannelEntity?>): ChannelEntity? {
    return getCurrentChannel(state)
}

fun getSearchQueryAlt(state: MutableState<String>): String {
    return getSearchQuery(state)
}

fun setSearchQueryAlt(state: MutableState<String>, value: String) {
    setSearchQuery(state, value)
}

// Dialog that starts cast discovery and shows the current cast connection status.
@Composable
fun CastDeviceDialog(
    castManager: CastManager,
    onDismiss: () -> Unit,
    onDeviceSelected: () -> Unit
) {
    val context = LocalContext.current
    // `collectAsState` subscribes to the manager's state flow for as long as the dialog stays in
    // composition. Each emission recomposes the dialog, and the `when` below picks the matching
    // layout.
    val castState by castManager.castState.collectAsState()
    // Connection is observed as a separate Boolean flow and drives the effect below, independently
    // of the `castState` layouts.
    val isCastConnected by castManager.connected.collectAsState()
    var isConnecting by remember { mutableStateOf(false) }

    // Keyed on `Unit`, so discovery starts once each time the dialog enters composition.
    // Recompositions caused by state changes do not restart it.
    LaunchedEffect(Unit) {
        castManager.startDiscovery()
    }

    // The effect restarts whenever `isCastConnected` changes. It reports selection on a change to
    // true, or immediately if a device is already connected when the dialog opens. The dialog does
    // not close itself here; the caller's callback decides what happens next.
    LaunchedEffect(isCastConnected) {
        if (isCastConnected) {
            onDeviceSelected()
        }
    }

    // Back presses and taps outside the dialog call `onDismiss`, the same callback as the Close
    // button.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = {
            Text("Connect to Chromecast", fontWeight = FontWeight.Bold)
        },
        text = {
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Exactly one branch renders for the current state. A `CastState` subtype without
                // a branch here would leave the dialog body empty.
                when (castState) {
                    is CastState.NoDevicesAvailable -> {
                        // Shown while discovery has found nothing yet, with a spinner to indicate
                        // that the scan started above is ongoing.
                        Icon(
                            Icons.Default.Cast,
                            contentDescription = null,
                            modifier = Modifier.size(64.dp),
                            tint = Color.Gray
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                        Text("Scanning for devices...", color = Color.White)
                        Spacer(modifier = Modifier.height(8.dp))
                        CircularProgressIndicator(
                            modifier = Modifier.size(24.dp),
                            color = Color(0xFF4FC3F7),
                            strokeWidth = 2.dp
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(
                            "Make sure your Cast device is on the same WiFi network",
                            color = Color.Gray,
                            fontSize = 12.sp
                        )
                    }
                    is CastState.NotConnected -> {
                        if (isConnecting) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(48.dp),
                                color = Color(0xFF4FC3F7)
                            )
                            Spacer(modifier = Modifier.height(16.dp))
                            Text("Connecting to device...")
                        } else {
                            // The dialog lists no devices itself. Connection is started from the
                            // system Cast menu, and the connected flow then triggers
                            // `onDeviceSelected`.
                            Icon(
                                Icons.Default.Cast,
                                contentDescription = null,
                                modifier = Modifier.size(64.dp),
                                tint = Color(0xFF4FC3F7)
                            )
                            Spacer(modifier = Modifier.height(16.dp))
                            Text("Tap the Cast button in your device's quick settings to connect")
                            Spacer(modifier = Modifier.height(8.dp))
                            Text(
                                "Available devices will appear in your system's Cast menu",
                                color = Color.Gray,
                                fontSize = 12.sp
                            )
                        }
                    }
                    is CastState.Connecting -> {
                        // Same spinner and text as the local connecting branch, but driven by the
                        // manager's reported state.
                        CircularProgressIndicator(
                            modifier = Modifier.size(48.dp),
                            color = Color(0xFF4FC3F7)
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                        Text("Connecting to device...")
                    }
                    is CastState.Connected -> {
                        // Success state. When the connected flow also turns true, the effect above
                        // fires `onDeviceSelected`.
                        Icon(
                            Icons.Default.CastConnected,
                            contentDescription = null,
                            modifier = Modifier.size(64.dp),
                            tint = Color(0xFF4FC3F7)
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                        Text("Connected!", fontWeight = FontWeight.Bold, color = Color(0xFF4FC3F7))
                    }
                    is CastState.Error -> {
                        Icon(
                            Icons.Default.Cast,
                            contentDescription = null,
                            modifier = Modifier.size(64.dp),
                            tint = Color.Red
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                        // An explicit cast is needed because `castState` is a delegated (`by`)
                        // local, which Kotlin cannot smart cast. The error message is shown
                        // verbatim in red.
                        Text((castState as CastState.Error).message, color = Color.Red)
                    }
                }
            }
        },
        confirmButton = {
            Button(onClick = onDismiss) {
                // Close only invokes `onDismiss`. Discovery and connection are left to the caller
                // and `CastManager`.
                Text("Close")
            }
        }
    )
}
