/*
 * Closes the recording dialog, then starts recording the selected channel's stream through the
 * view model's recording manager, passing the stream URL and the channel name.
 */
package com.zenravia.app.presentation.livetv

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.zenravia.app.data.local.entity.ChannelEntity

private class ConfirmRecordingAction(
    private val showRecordingDialog: MutableState<Boolean>,
    private val selectedChannel: State<ChannelEntity?>,
    private val viewModel: LiveTvViewModel
) : Function0<Unit> {
    override fun invoke() {
        showRecordingDialog.value = false
        // The selection is read when the action runs, not when it is built.
        val channel: ChannelEntity? = selectedChannel.value
        // With no selected channel, no stream URL or no manager, only the dialog closes.
        if (channel != null) {
            val url = channel.streamUrl
            if (url != null) {
                val rm = viewModel.recordingManager
                if (rm != null) {
                    rm.startRecording(url, channel.name)
                }
            }
        }
    }
}
