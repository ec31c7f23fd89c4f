/*
 * When invoked, decides whether a channel can be recorded. If the manager accepts the stream URL,
 * it opens the recording dialog. Otherwise it stores the manager's reason as the recording error
 * message.
 */
package com.zenravia.app.presentation.livetv

import androidx.compose.runtime.MutableState

import com.zenravia.app.domain.model.Channel
import com.zenravia.app.recording.RecordingManager

internal class RecordingCheckAction(
    private val channel: Channel?,
    private val manager: RecordingManager,
    private val showRecordingDialog: MutableState<Boolean>,
    private val recordingError: MutableState<String?>
) : Function0<Unit> {
    override fun invoke() {
        // A null channel or a null stream URL changes no state.
        if (channel != null) {
            val streamUrl = channel.streamUrl
            if (streamUrl != null) {
                if (manager.canRecord(streamUrl)) {
                    showRecordingDialog.value = true
                } else {
                    recordingError.value = manager.getUnavailableReason(streamUrl)
                }
            }
        }
    }
}
