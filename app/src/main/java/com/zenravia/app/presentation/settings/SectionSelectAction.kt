/*
 * Selects one fixed settings section when invoked, serving as a click callback.
 */
package com.zenravia.app.presentation.settings

import androidx.compose.runtime.MutableState

internal class SectionSelectAction(
    private val section: SettingsSection,
    private val selectedSection: MutableState<SettingsSection>,
) : () -> Unit {
    override fun invoke() {
        // Composables reading this shared state recompose with the new section.
        selectedSection.value = section
    }
}
