/*
 * Suspends seven seconds, then hides the overlay; cancelling during the wait skips hiding.
 */
package com.zenravia.app.presentation.player

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun hideOverlayAfterDelay(
    showOverlay: MutableState<Boolean>,
) = delay(7000L).also {
    showOverlay.value = false
}
