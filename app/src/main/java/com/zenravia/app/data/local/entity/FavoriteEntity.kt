package com.zenravia.app.data.local.entity

/**
 * addedAt defaults to epoch millis at construction; copy() keeps the original value.
 */
data class FavoriteEntity(
    val id: Int,
    val mediaType: String,
    val title: String,
    val posterUrl: String,
    val backdropUrl: String,
    val overview: String?,
    val voteAverage: Double?,
    val releaseDate: String?,
    val runtime: Int?,
    val genres: String,
    val addedAt: Long = System.currentTimeMillis()
)
