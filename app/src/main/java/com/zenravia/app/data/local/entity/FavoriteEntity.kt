/*
 * Defines the Room row for the favorites table, keyed by a caller-supplied id, with mediaType and
 * addedAt indexed for lookups.
 */
package com.zenravia.app.data.local.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * addedAt defaults to epoch millis at construction; copy() keeps the original value.
 */
@Entity(
    tableName = "favorites",
    indices = [Index(value = ["mediaType"]), Index(value = ["addedAt"])]
)
data class FavoriteEntity(
    @PrimaryKey val id: Int,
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
