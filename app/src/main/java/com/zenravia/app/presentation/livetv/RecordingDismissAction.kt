/*
 * Closes the recording dialog by setting its shared state flag to false.
 */
package com.zenravia.app.presentation.livetv

import androidx.compose.runtime.MutableState

internal class RecordingDismissAction(
    private val showRecordingDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showRecordingDialog.value = false
    }
}
