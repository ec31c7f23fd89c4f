/*
 * Draws an OK text button whose click runs DismissDisconnectAction, which calls dismissDisconnect
 * on the activity.
 */
package com.zenravia.app.presentation

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

@Composable
internal fun DisconnectButtonContent(activity: MainActivity) {
    TextButton(
        onClick = DismissDisconnectAction(activity),
        content = { Text("OK") }
    )
}
