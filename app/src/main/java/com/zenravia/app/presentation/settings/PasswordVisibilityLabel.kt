/*
 * Draws a small cyan label for a password field whose text follows a shared visibility flag.
 */
package com.zenravia.app.presentation.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

internal class PasswordVisibilityLabel(
    private val passwordVisible: MutableState<Boolean>
) : @Composable () -> kotlin.Unit {
    @Composable
    override fun invoke() {
        // The text names the action, not the state: "Hide" while the password is visible, "Show"
        // while it is hidden.
        Text(
            text = if (passwordVisible.value) "Hide" else "Show",
            color = Color(0xFF00E5FF),
            fontSize = 12.sp
        )
    }
}
