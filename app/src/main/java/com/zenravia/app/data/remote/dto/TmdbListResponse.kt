package com.zenravia.app.data.remote.dto

/**
 * A TMDB list page (trending, on the air, search).
 */
data class TmdbListResponse(
    val results: List<TmdbMediaItem>?
)
