/*
 * Copies each received message into the shared state, so Compose readers of that state recompose.
 */
package com.zenravia.app.presentation.navigation

class AccessBlockedHandler(private val accessBlockedMessage: androidx.compose.runtime.MutableState<String?>) :
    (String) -> Unit {
    override fun invoke(message: String) {
        accessBlockedMessage.value = message
    }
}
