package com.zenravia.app.presentation.login

import androidx.compose.runtime.MutableState

internal class PasswordVisibilityToggle(
    private val passwordVisible: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        // Reads and then writes the same state, so each call inverts it.
        passwordVisible.value = !passwordVisible.value
    }
}
