package com.zenravia.app.data.remote.dto

import com.google.gson.annotations.SerializedName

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

    /** The JSON names the link url; the code reads it as original. */
    data class Resolution(
        @SerializedName("url")
        val original: String?
    )
}
