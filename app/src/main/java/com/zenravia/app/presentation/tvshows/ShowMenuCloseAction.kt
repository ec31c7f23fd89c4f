/*
 * Click callback that hides a menu by setting the shared flag false.
 */
package com.zenravia.app.presentation.tvshows

import androidx.compose.runtime.MutableState

internal class ShowMenuCloseAction(private val showMenu: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        showMenu.value = false
    }
}
