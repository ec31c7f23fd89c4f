/*
 * Closes the recording-saved dialog: hides it, forgets the saved file path, then asks the
 * RecordingManager to reset its state.
 */
package com.zenravia.app.presentation.player

import androidx.compose.runtime.MutableState
import com.zenravia.app.recording.RecordingManager
import java.io.File

internal fun dismissRecordingDialog(
    recordingManager: RecordingManager,
    showRecordingSavedDialog: MutableState<Boolean>,
    recordingSavedDialogPath: MutableState<File?>
) {
    showRecordingSavedDialog.value = false
    recordingSavedDialogPath.value = null
    recordingManager.resetState()
}
