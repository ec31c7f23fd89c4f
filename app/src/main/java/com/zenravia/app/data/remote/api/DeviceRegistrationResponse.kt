/*
 * Holds a registration result; status and license_type default to "free", and features may be
 * null.
 */
package com.zenravia.app.data.remote.api

data class DeviceRegistrationResponse(
    val success: Boolean,
    val message: String? = null,
    val status: String? = "free",
    val license_type: String? = "free",
    val features: FeatureFlags? = null
)
