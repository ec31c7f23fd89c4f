package com.zenravia.app.presentation.login

import androidx.compose.runtime.MutableState

/**
 * Same behaviour as PasswordVisibilityToggle: each call inverts the shared flag.
 */
internal class PasswordVisibilityToggleAlt(
    private val passwordVisible: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        passwordVisible.value = !passwordVisible.value
    }
}
