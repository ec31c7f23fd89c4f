package com.zenravia.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Xtream series season info
 */
data class XtreamSeriesSeason(
    @SerializedName("season_number")
    val seasonNumber: Int?,
    val name: String?,
    @SerializedName("episode_count")
    val episodeCount: Int?,
    val overview: String?,
    @SerializedName("air_date")
    val airDate: String?,
    val cover: String?,
    @SerializedName("cover_big")
    val coverBig: String?
)
