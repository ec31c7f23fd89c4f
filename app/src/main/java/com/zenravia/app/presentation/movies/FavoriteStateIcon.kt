package com.zenravia.app.presentation.movies

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

internal class FavoriteStateIcon(
    private val favoriteState: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        // Filled red heart when favorited, white outline otherwise. With contentDescription set to
        // null, accessibility services skip the icon itself.
        Icon(
            imageVector = if (favoriteState.value) Icons.Default.Favorite else Icons.Default.FavoriteBorder,
            contentDescription = null,
            tint = if (favoriteState.value) Color.Red else Color.White
        )
    }
}
