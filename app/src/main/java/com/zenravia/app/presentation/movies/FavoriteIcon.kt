/*
 * Renders a filled red heart when favorited, else a white outlined heart.
 */
package com.zenravia.app.presentation.movies

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal class FavoriteIcon(private val isFavorite: Boolean) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // A null contentDescription makes screen readers skip the icon; the flag is fixed at
        // construction, so a changed state needs a new instance.
        Icon(
            imageVector = if (isFavorite) Icons.Default.Favorite else Icons.Default.FavoriteBorder,
            contentDescription = null,
            tint = if (isFavorite) Color.Red else Color.White
        )
    }
}
