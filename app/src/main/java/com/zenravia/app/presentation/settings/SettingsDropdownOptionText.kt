/*
 * Draws one dropdown option's text, cyan when it is the selected option, white otherwise.
 */
package com.zenravia.app.presentation.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal class SettingsDropdownOptionText(
    private val option: String,
    private val selectedOption: String
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Matching is exact string equality, so an option differing only in case stays white.
        Text(
            text = option,
            color = if (option == selectedOption) Color(0xFF00E5FF) else Color.White
        )
    }
}
