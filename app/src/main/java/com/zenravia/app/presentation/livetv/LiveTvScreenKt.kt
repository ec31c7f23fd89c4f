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

/**
 * Reading value inside a composition subscribes the caller, so a later change to this state
 * recomposes it. Outside composition it is a one-off read.
 */
fun getCastState(state: State<CastState>): CastState {
    return state.value
}

/**
 * Writing value makes every composition scope that read this state eligible for recomposition.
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

fun getCurrentChannel(state: State<ChannelEntity?>): ChannelEntity? {
    return state.value
}

fun getSearchQuery(state: MutableState<String>): String {
    return state.value
}

fun setSearchQuery(state: MutableState<String>, value: String) {
    state.value = value
}

fun getCurrentProgram(state: State<EPGProgram?>): EPGProgram? {
    return state.value
}

fun isLoadingState(state: State<Boolean>): Boolean {
    return state.value
}

fun getPlaybackProgress(state: State<Float>): Float {
    return state.value
}

fun getProgramList(state: State<List<EPGProgram>>): List<EPGProgram> {
    return state.value
}

fun getLastUpdateTime(state: State<Long>): Long {
    return state.value
}

fun isControlsVisible(state: MutableState<Boolean>): Boolean {
    return state.value
}

// Formats a Unix timestamp given in seconds as the local time of day (HH:mm).
fun formatTime(timestamp: Long): String {
    // A new formatter is built on every call because SimpleDateFormat holds mutable state and
    // cannot be shared across threads. "HH" gives a 24-hour clock, and the device's default time
    // zone applies.
    val format: SimpleDateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    // The timestamp is in seconds and Date expects milliseconds, so it is scaled by 1000:
    // 1700000000 becomes 1700000000000 ms.
    return format.format(Date(timestamp * 1000))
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

fun getLiveTvState(state: State<LiveTvState>): LiveTvState {
    return state.value
}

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

fun getCastStateRaw(state: State<CastState>): CastState {
    return getCastState(state)
}

/**
 * isPlayingState is only a read of value, so this returns whatever flag the passed state holds,
 * whatever the delegate's name says.
 */
fun isLoadingStateRaw(state: State<Boolean>): Boolean {
    return isPlayingState(state)
}

fun isAutoPlayFlagRaw(state: MutableState<Boolean>): Boolean {
    return isMenuOpen(state)
}

fun getRecordingStateRaw(state: State<RecordingState>): RecordingState {
    return getRecordingStateAlt(state)
}

fun isRecordingActiveRaw(state: State<Boolean>): Boolean {
    return isRecordingState(state)
}

/**
 * setHdEnabled only assigns value, so the flag written is the state passed in, not an HD setting.
 */
fun setRecordingFlagRaw(state: MutableState<Boolean>, value: Boolean) {
    setHdEnabled(state, value)
}

fun getSearchQueryRaw(state: MutableState<String>): String {
    return getSubtitleText(state)
}

fun setSearchQueryRaw(state: MutableState<String>, value: String) {
    setSubtitleText(state, value)
}

fun isFavoriteRaw(state: MutableState<Boolean>): Boolean {
    return isFavorite(state)
}

/**
 * setFavorite only assigns value, so this writes the given state and nothing favorite-related.
 */
fun setControlsVisibleRaw(state: MutableState<Boolean>, value: Boolean) {
    setFavorite(state, value)
}

/**
 * isEpgVisible only reads value, so this reports the passed state's flag.
 */
fun isMutedRaw(state: MutableState<Boolean>): Boolean {
    return isEpgVisible(state)
}

fun setMutedRaw(state: MutableState<Boolean>, value: Boolean) {
    setEpgVisible(state, value)
}

fun setErrorFlagRaw(state: MutableState<Boolean>, value: Boolean) {
    setOverlayVisible(state, value)
}

fun isPlayingState(state: State<Boolean>): Boolean {
    return state.value
}

/**
 * setMuted only assigns value, so the passed state is the one set.
 */
fun setBufferingFlag(state: MutableState<Boolean>, value: Boolean) {
    setMuted(state, value)
}

fun setDialogFlag(state: MutableState<Boolean>, value: Boolean) {
    setLocked(state, value)
}

fun isSubtitleFlag(state: MutableState<Boolean>): Boolean {
    return isLocked(state)
}

fun setSubtitleFlag(state: MutableState<Boolean>, value: Boolean) {
    setAspectLock(state, value)
}

/**
 * isConnected only reads value, so this returns the passed state's flag.
 */
fun isPipActive(state: State<Boolean>): Boolean {
    return isConnected(state)
}

fun setPipFlagRaw(state: MutableState<Boolean>, value: Boolean) {
    setAutoPlayFlag(state, value)
}

fun setPlaybackFlagRaw(state: MutableState<Boolean>, value: Boolean) {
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
