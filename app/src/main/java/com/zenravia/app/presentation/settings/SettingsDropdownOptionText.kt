package com.zenravia.app.presentation.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color

private class SettingsDropdownOptionText(
    private val option: String,
    private val selectedOption: String
) : @Composable (Composer, Int) -> Unit {
    @Composable
    override fun invoke(composer: Composer, changed: Int) {
        // Exact string match: only the option equal to selectedOption gets the accent color; every
        // other option renders white.
        Text(
            text = option,
            color = if (option == selectedOption) Color(0xFF00E5FF) else Color.White
        )
    }
}
