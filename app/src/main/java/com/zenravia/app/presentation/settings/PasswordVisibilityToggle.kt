package com.zenravia.app.presentation.settings

import androidx.compose.runtime.MutableState

internal class PasswordVisibilityToggle(
    private val passwordVisible: MutableState<Boolean>
) : () -> kotlin.Unit {
    override fun invoke() {
        // Each call inverts the stored flag, so two taps restore the starting state.
        passwordVisible.value = !passwordVisible.value
    }
}
