/*
 * A no-argument callback that clears the recording error by setting its state to null.
 */
package com.zenravia.app.presentation.livetv

import androidx.compose.runtime.MutableState

private class ClearRecordingErrorAction(
    private val recordingError: MutableState<String?>
) : Function0<Unit> {
    override fun invoke() {
        recordingError.value = null
    }
}
