package com.zenravia.app.data.remote.dto

/**
 * TVmaze show image ("poster", "banner", "background", ...) in up to two resolutions.
 */
data class TvmazeImage(
    val type: String?,
    val resolutions: Resolutions?
) {
    data class Resolutions(
        val original: Resolution?,
        val medium: Resolution?
    )

    data class Resolution(
        val url: String?
    )
}
