/*
 * License check reply; status and license_type default to "free", features to null.
 */
package com.zenravia.app.data.remote.api

data class CheckLicenseResponse(
    val success: Boolean,
    val message: String? = null,
    val status: String? = "free",
    val license_type: String? = "free",
    val features: FeatureFlags? = null
)
