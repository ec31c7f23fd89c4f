/*
 * Draws a back-arrow icon button that calls onBack when tapped.
 */
package com.zenravia.app.presentation.settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

@Composable
internal fun BackIconButton(onBack: () -> Unit) {
    IconButton(onClick = onBack) {
        // A null content description marks the icon as decorative, so screen readers get no label
        // for it.
        Icon(imageVector = Icons.Default.ArrowBack, contentDescription = null)
    }
}
