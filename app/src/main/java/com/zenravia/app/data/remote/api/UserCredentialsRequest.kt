package com.zenravia.app.data.remote.api

/**
 * The playlist source a user logged in with, reported after login; the password is never sent.
 */
data class UserCredentialsRequest(
    val device_id: String,
    val source_type: String,
    val xtream_host: String? = null,
    val xtream_username: String? = null,
    val m3u_url: String? = null
)
