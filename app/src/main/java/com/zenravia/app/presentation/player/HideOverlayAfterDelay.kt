package com.zenravia.app.presentation.player

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun hideOverlayAfterDelay(
    showOverlayDelegate: MutableState<Boolean>,
) = delay(7000L).also {
    showOverlayDelegate.value = false
}
