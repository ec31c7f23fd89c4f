package com.zenravia.app.data.remote.api

/**
 * License check request
 */
data class CheckLicenseRequest(
    val device_id: String
)
