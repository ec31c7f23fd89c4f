package com.zenravia.app.data.remote.dto

/**
 * TMDB videos of a movie or TV show; official is absent on some entries.
 */
data class TmdbVideosResponse(
    val results: List<Video>?
) {
    data class Video(
        val key: String?,
        val site: String?,
        val type: String?,
        val official: Boolean?
    )
}
