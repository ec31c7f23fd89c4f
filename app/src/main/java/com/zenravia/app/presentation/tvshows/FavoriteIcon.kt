/*
 * Draws a 24 dp heart icon whose shape, tint and spoken description all follow the isFavorite flag
 * fixed at construction: filled red when set, outlined white otherwise.
 */
package com.zenravia.app.presentation.tvshows

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Favorite toggle icon
 */
internal class FavoriteIcon(private val isFavorite: Boolean) {
    /**
     * Takes no click handler, so any toggling must happen in whatever wraps this icon, and it
     * shows the new state only when built with the new flag.
     */
    @Composable
    operator fun invoke() {
        Icon(
            imageVector = if (isFavorite) Icons.Default.Favorite else Icons.Default.FavoriteBorder,
            contentDescription = if (isFavorite) "Remove from favorites" else "Add to favorites",
            modifier = Modifier.size(24.dp),
            tint = if (isFavorite) Color.Red else Color.White
        )
    }
}
