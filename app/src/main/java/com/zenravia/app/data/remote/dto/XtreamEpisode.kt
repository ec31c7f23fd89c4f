package com.zenravia.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Xtream series episode; id is the stream id of its /series/ URL.
 */
data class XtreamEpisode(
    val id: String?,
    @SerializedName("episode_num")
    val episodeNum: Int?,
    val title: String?,
    @SerializedName("container_extension")
    val containerExtension: String?
)
