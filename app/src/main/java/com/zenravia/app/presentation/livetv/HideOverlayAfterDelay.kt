/*
 * Waits five seconds, then hides the overlay; if cancelled during the wait, it stays shown.
 */
package com.zenravia.app.presentation.livetv

import androidx.compose.runtime.MutableState

private suspend fun hideOverlayAfterDelay(showOverlay: MutableState<Boolean>): Unit {
    kotlinx.coroutines.delay(5000L)
    showOverlay.value = false
}
