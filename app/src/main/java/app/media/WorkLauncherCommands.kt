/*
 * Thin wrappers over WorkLauncher that start with null extras, or stop with an unknown or a given
 * reason.
 */
package app.media

import androidx.work.WorkInfo
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkLauncher

fun startWork(launcher: WorkLauncher, workSpecId: StartStopToken) {
    launcher.startWork(workSpecId, null)
}

/**
 * Same as stopWorkWithReason, using STOP_REASON_UNKNOWN as the reason.
 */
fun stopWorkDefault(launcher: WorkLauncher, workSpecId: StartStopToken) {
    launcher.stopWork(workSpecId, WorkInfo.STOP_REASON_UNKNOWN)
}

fun stopWorkWithReason(launcher: WorkLauncher, workSpecId: StartStopToken, reason: Int) {
    launcher.stopWork(workSpecId, reason)
}
