package com.zenravia.app.presentation.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.media.SettingsUiState

/**
 * Builds the settings list in a fixed order: header, one row per section, divider, the selected
 * section's content, the Save and Reset buttons, then footer.
 */
internal fun LazyListScope.settingsSections(
    selectedSection: MutableState<SettingsSection>,
    viewModel: SettingsViewModel,
    uiState: State<SettingsUiState>
) {
    item {
        SectionHeader()
    }

    // Rows follow enum declaration order, so a new SettingsSection entry gets a row automatically.
    items(SettingsSection.entries.size) { index ->
        val section = SettingsSection.entries[index]
        val isSelected = selectedSection.value == section
        SettingsNavigationItem(
            title = section.displayName,
            onClick = SectionSelectAction(section, selectedSection),
            modifier = Modifier.then(if (isSelected) Modifier.background(Color(0xFF1A1A1A)) else Modifier)
        )
    }

    item { HorizontalDivider(color = Color(0xFF2A3A6A), thickness = 1.dp, modifier = Modifier.padding(vertical = 8.dp)) }

    // Each listed section adds exactly one content item. A section not listed adds none, so the
    // buttons follow the divider directly.
    when (selectedSection.value) {
        SettingsSection.ACCOUNT -> item { AccountSettingsItem(viewModel, uiState) }
        SettingsSection.PLAYER -> item { PlayerSettingsItem(viewModel, uiState) }
        SettingsSection.NETWORK -> item { NetworkSettingsItem(viewModel, uiState) }
        SettingsSection.EPG -> item { EpgSettingsItem(viewModel, uiState) }
        SettingsSection.INTERFACE -> item { InterfaceSettingsItem(viewModel, uiState) }
        SettingsSection.ADVANCED -> item { AdvancedSettingsContent(uiState.value, viewModel) }
        SettingsSection.RECORDING -> item { RecordingSettingsContent(uiState.value, viewModel) }
        SettingsSection.PARENTAL_CONTROLS -> item { ParentalControlsItem(viewModel, uiState) }
        SettingsSection.PERFORMANCE -> item { PerformanceSettingsItem(viewModel, uiState) }
        SettingsSection.BUY_SUPPORT -> item { BuySupportContent() }
        else -> { /* Other sections show no content. */ }
    }

    item { SettingsActionsItem(viewModel) }

    item { SettingsFooter(viewModel) }
}
