/*
 * A no-argument callback that hides the recording dialog by setting its flag to false.
 */
package com.zenravia.app.presentation.livetv

import androidx.compose.runtime.MutableState

private class DismissRecordingDialogAction(
    private val showRecordingDialog: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        showRecordingDialog.value = false
    }
}
