/*
 * Click callback that shows a menu by setting the shared flag true.
 */
package com.zenravia.app.presentation.tvshows

import androidx.compose.runtime.MutableState

internal class ShowMenuOpenAction(
    private val showMenu: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        showMenu.value = true
    }
}
