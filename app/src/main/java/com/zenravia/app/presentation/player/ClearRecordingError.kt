/*
 * Clears the recording error by setting its shared state to null.
 */
package com.zenravia.app.presentation.player

import androidx.compose.runtime.MutableState

internal fun clearRecordingError(
    recordingError: MutableState<String?>
) {
    recordingError.value = null
}
