/*
 * Holds a fixed message and renders it as one Material 3 text.
 */
package com.zenravia.app.presentation.navigation

import androidx.compose.runtime.Composable

class BlockedMessageContent(private val blockedMessage: String) {
	@Composable
	fun Content() {
		androidx.compose.material3.Text(text = blockedMessage)
	}
}
