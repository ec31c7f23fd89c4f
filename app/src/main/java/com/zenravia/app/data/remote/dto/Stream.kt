package com.zenravia.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Xtream live stream, VOD stream or series entry; each kind fills its own fields.
 */
data class Stream(
    @SerializedName("stream_id")
    val streamId: Int?,
    val name: String?,
    @SerializedName("stream_icon")
    val streamIcon: String?,
    @SerializedName("category_id")
    val categoryId: String?,
    @SerializedName("epg_channel_id")
    val epgChannelId: String?,
    @SerializedName("container_extension")
    val containerExtension: String?,
    @SerializedName("series_id")
    val seriesId: Int?,
    val cover: String?,
    @SerializedName("backdrop_path")
    val backdropPath: List<String>?,
    val plot: String?,
    val cast: String?,
    val director: String?,
    val genre: String?,
    val releaseDate: String?,
    val rating: String?
)
