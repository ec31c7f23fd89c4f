/*
 * Click handler that flips the favorite flag and then closes the menu, both held in shared Compose
 * state.
 */
package com.zenravia.app.presentation.movies

import androidx.compose.runtime.MutableState

internal class FavoriteToggleAction(
    private val favoriteState: MutableState<Boolean>,
    private val showMenuState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        favoriteState.value = !favoriteState.value
        showMenuState.value = false
    }
}
