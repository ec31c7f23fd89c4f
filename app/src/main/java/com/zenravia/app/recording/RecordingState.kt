package com.zenravia.app.recording

import java.io.File

/**
 * What RecordingManager is doing: idle, recording (progress in percent, or MiB written modulo 100
 * when the length is unknown), done with a saved file, or failed.
 */
sealed class RecordingState {
    object IdleState : RecordingState()
    data class Recording(val progress: Int) : RecordingState()
    data class Completed(val file: File, val message: String) : RecordingState()
    data class ErrorState(val message: String) : RecordingState()
}
