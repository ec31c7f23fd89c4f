/*
 * Shows the activity's disconnect message as medium body text.
 */
package com.zenravia.app.presentation

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun DisconnectMessageContent(activity: MainActivity) {
    val msg = activity.disconnectMessage
    // An empty message falls back to a fixed generic notice, so the text is never blank.
    Text(
        text = msg.ifEmpty {
            "Your service has been disconnected. Please contact your provider."
        },
        style = MaterialTheme.typography.bodyMedium
    )
}
