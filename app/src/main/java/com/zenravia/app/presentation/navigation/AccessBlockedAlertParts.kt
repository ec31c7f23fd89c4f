package com.zenravia.app.presentation.navigation

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

/**
 * The access-blocked alert's fixed parts, built once: its title and its OK button, which closes
 * the app.
 */
internal class AccessBlockedAlertParts private constructor() {
    val titleContent: @Composable () -> Unit = { Text("Access Blocked") }

    val confirmButtonContent: @Composable () -> Unit = {
        TextButton(onClick = KillProcessAction) { Text("OK") }
    }

    companion object {
        val instance = AccessBlockedAlertParts()
    }
}
