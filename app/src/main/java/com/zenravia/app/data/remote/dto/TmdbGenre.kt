package com.zenravia.app.data.remote.dto

/**
 * TMDB genre
 */
data class TmdbGenre(
    val id: Int,
    val name: String
)
