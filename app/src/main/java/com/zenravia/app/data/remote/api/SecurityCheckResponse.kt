package com.zenravia.app.data.remote.api

/**
 * Access check reply: blocked is true for a device or address the server bans.
 */
data class SecurityCheckResponse(
    val success: Boolean? = null,
    val blocked: Boolean = false,
    val message: String? = null
)
