package com.zenravia.app.data.remote.api

/**
 * Push acknowledgment request
 */
data class AcknowledgePushRequest(
    val device_id: String,
    val push_title: String,
    val push_version: String? = null,
    val acknowledged_at: Long = System.currentTimeMillis()
)
