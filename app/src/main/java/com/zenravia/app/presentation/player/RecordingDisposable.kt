/*
 * Registers a dispose step that calls cancelRecording on the RecordingManager whenever the
 * enclosing DisposableEffect leaves composition or restarts.
 */
package com.zenravia.app.presentation.player

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import com.zenravia.app.recording.RecordingManager

internal fun DisposableEffectScope.recordingDisposable(
    recordingManager: RecordingManager,
): DisposableEffectResult = onDispose {
    recordingManager.cancelRecording()
}
