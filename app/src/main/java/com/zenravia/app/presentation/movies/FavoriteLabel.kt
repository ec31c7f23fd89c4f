/*
 * Renders white text offering to add or remove a favorite, with the wording chosen from a flag
 * fixed at construction.
 */
package com.zenravia.app.presentation.movies

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal class FavoriteLabel(private val isFavorite: Boolean) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            text = if (isFavorite) "Remove from favorites" else "Add to favorites",
            color = Color.White
        )
    }
}
