/*
 * Shows a settings error message as white, medium-weight 14sp text, padded 24dp horizontally and
 * 12dp vertically.
 */
package com.zenravia.app.presentation.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The color is fixed white and no background is set here, so the message is only readable where
 * the caller places it on a dark surface.
 */
@Composable
internal fun SettingsErrorText(error: String) {
    Text(
        text = error,
        color = Color.White,
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
        modifier = Modifier.padding(horizontal = 24.dp, vertical = 12.dp)
    )
}
