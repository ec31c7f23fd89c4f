/*
 * Renders interface settings in a lazy list, recomposing on settings state changes because
 * uiState.value is read here.
 */
package com.zenravia.app.presentation.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.media.SettingsUiState

@Composable
internal fun LazyItemScope.InterfaceSettingsItem(viewModel: SettingsViewModel, uiState: State<SettingsUiState>) {
    InterfaceSettingsContent(uiState.value, viewModel)
}
