/*
 * Draws a white icon from a vector and accessibility label that the caller supplies; the caller
 * decides which image stands for the password's visibility state.
 */
package com.zenravia.app.presentation.login

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

@Composable
internal fun PasswordVisibilityIcon(
    image: ImageVector,
    description: String,
) {
    Icon(
        imageVector = image,
        contentDescription = description,
        tint = Color.White,
    )
}
