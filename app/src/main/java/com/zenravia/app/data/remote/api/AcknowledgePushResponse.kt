/*
 * Server reply to a push acknowledgment, with an optional message.
 */
package com.zenravia.app.data.remote.api

data class AcknowledgePushResponse(
    val success: Boolean,
    val message: String? = null
)
