package com.zenravia.app.presentation.login

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Matches PasswordVisibilityIcon: white tint, with the image and description chosen by the caller.
 */
@Composable
internal fun PasswordVisibilityIconAlt(
    image: ImageVector,
    description: String,
) {
    Icon(
        imageVector = image,
        contentDescription = description,
        tint = Color.White,
    )
}
