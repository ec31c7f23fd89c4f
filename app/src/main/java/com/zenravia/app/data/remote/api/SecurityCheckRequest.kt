/*
 * Body for checkSecurityStatus; device_id is required and cannot be null.
 */
package com.zenravia.app.data.remote.api

data class SecurityCheckRequest(
    val device_id: String,
)
