package com.zenravia.app.presentation.settings

import kotlinx.coroutines.delay

/** Waits three seconds, then calls [SettingsViewModel.clearError]. */
internal suspend fun clearErrorAfterDelay(viewModel: SettingsViewModel) {
    // If the coroutine is cancelled during this wait, the reset never runs.
    delay(3000)
    viewModel.clearError()
}
