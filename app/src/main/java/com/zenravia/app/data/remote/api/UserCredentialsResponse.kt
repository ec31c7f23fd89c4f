package com.zenravia.app.data.remote.api

/**
 * User-credentials reply
 */
data class UserCredentialsResponse(
    val success: Boolean,
    val message: String? = null
)
