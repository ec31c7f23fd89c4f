package com.zenravia.app.presentation.settings

import androidx.compose.runtime.MutableState

internal class SettingsDropdownOptionClick(
    private val onOptionSelected: (String) -> Unit,
    private val option: String,
    private val expanded: MutableState<Boolean>
) : () -> kotlin.Unit {
    override fun invoke() {
        // The choice is reported first, then the menu collapses through
        // expanded.value = false.
        onOptionSelected(option)
        expanded.value = false
    }
}
