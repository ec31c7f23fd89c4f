package com.zenravia.app.presentation.movies

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

internal class FavoriteStateLabel(
    private val favoriteState: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        // The favorite state is read while composing, so this text switches as soon as
        // FavoriteToggleAction flips the flag.
        Text(
            text = if (favoriteState.value) "Remove from favorites" else "Add to favorites",
            color = Color.White
        )
    }
}
