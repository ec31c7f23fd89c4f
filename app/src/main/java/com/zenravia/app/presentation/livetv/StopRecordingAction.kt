/*
 * A no-argument callback that asks the given recording manager to stop recording.
 */
package com.zenravia.app.presentation.livetv

import com.zenravia.app.recording.RecordingManager

private class StopRecordingAction(
    private val manager: RecordingManager
) : Function0<Unit> {
    override fun invoke() {
        manager.stopRecording()
    }
}
