/*
 * Lays out a save button and a destructive reset button between two spacers.
 */
package com.zenravia.app.presentation.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
internal fun LazyItemScope.SettingsActionsItem(viewModel: SettingsViewModel) {
    SettingsSpacer(24)
    // Each button gets an action object that forwards to the view model.
    SettingsButtonItem("Save Settings", SaveSettingsAction(viewModel))
    SettingsButtonItem("Reset to Defaults", ResetDefaultsAction(viewModel), isDestructive = true)
    SettingsSpacer(32)
}
