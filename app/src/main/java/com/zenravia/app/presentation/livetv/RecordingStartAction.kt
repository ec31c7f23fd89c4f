/*
 * Closes the recording dialog. If a channel, its stream URL and a recording manager are all
 * present, it then starts recording that stream under the channel's name.
 */
package com.zenravia.app.presentation.livetv

import androidx.compose.runtime.MutableState
import com.zenravia.app.domain.model.Channel
import com.zenravia.app.recording.RecordingManager

internal class RecordingStartAction(
    private val channel: Channel?,
    private val showRecordingDialog: MutableState<Boolean>,
    private val recordingManager: RecordingManager?
) : () -> Unit {
    override fun invoke() {
        // The dialog is closed first, so it closes even when nothing gets recorded.
        showRecordingDialog.value = false
        if (channel != null) {
            val streamUrl = channel.streamUrl
            if (streamUrl != null && recordingManager != null) {
                recordingManager.startRecording(streamUrl, channel.name)
            }
        }
    }
}
