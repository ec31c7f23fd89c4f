/*
 * Opens the saved recording in an external video viewer, then closes the recording-saved dialog
 * and resets the RecordingManager.
 */
package com.zenravia.app.presentation.player

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.core.content.FileProvider
import com.zenravia.app.recording.RecordingManager
import java.io.File

internal fun viewSavedRecording(
    savedRecordingFile: MutableState<File?>,
    context: Context,
    recordingManager: RecordingManager,
    showRecordingSavedDialog: MutableState<Boolean>
) {
    val file = savedRecordingFile.value
    // A null or deleted file opens nothing, but the dialog is still closed below.
    if (file != null && file.exists()) {
        try {
            // The authority is the package name plus '.provider' and must match the app's declared
            // FileProvider, or getUriForFile throws.
            val uri = FileProvider.getUriForFile(
                context,
                "${context.packageName}.provider",
                file
            )
            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, "video/*")
                // Grants the receiving app read access to the content URI.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            // A missing viewer app or a rejected file is only logged.
            Log.e("VideoPlayer", "Could not open video: ${e.message}")
        }
    }
    // Cleanup runs on every path, matching dismissRecordingDialog.
    showRecordingSavedDialog.value = false
    savedRecordingFile.value = null
    recordingManager.resetState()
}
