package com.zenravia.app.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One live channel, VOD item or series. type is "live", "vod" or "series"; the columns after type
 * came with the migrations in AppDatabase and stay null for rows stored before them.
 */
@Entity(tableName = "channels")
data class ChannelEntity(
    @PrimaryKey val id: String,
    val name: String,
    val streamUrl: String,
    val logo: String? = null,
    val categoryId: String? = null,
    val epgId: String? = null,
    @ColumnInfo(defaultValue = "live") val type: String? = "live",
    val containerExtension: String? = null,
    val backdropUrl: String? = null,
    val plot: String? = null,
    val cast: String? = null,
    val director: String? = null,
    val genre: String? = null,
    val releaseDate: String? = null,
    val rating: String? = null,
    val rawSeriesId: String? = null,
    val assignmentServerUrl: String? = null,
    val assignmentUsername: String? = null,
    val assignmentPassword: String? = null
)
