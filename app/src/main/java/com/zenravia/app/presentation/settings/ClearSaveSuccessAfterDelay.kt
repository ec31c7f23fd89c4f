package com.zenravia.app.presentation.settings

import kotlinx.coroutines.delay

/** Waits two seconds, then calls [SettingsViewModel.clearSaveSuccess]. */
internal suspend fun clearSaveSuccessAfterDelay(viewModel: SettingsViewModel) {
    // If the coroutine is cancelled during this wait, the reset never runs.
    delay(2000)
    viewModel.clearSaveSuccess()
}
