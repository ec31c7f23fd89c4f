/*
 * Calls the favorite toggle, then closes the shared menu state; a throwing toggle leaves the menu
 * open.
 */
package com.zenravia.app.presentation.movies

import androidx.compose.runtime.MutableState

internal class ToggleFavoriteAndHideMenu(
    private val onToggleFavorite: () -> Unit,
    private val showMenu: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        onToggleFavorite()
        showMenu.value = false
    }
}
