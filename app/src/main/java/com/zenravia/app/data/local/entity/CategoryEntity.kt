package com.zenravia.app.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A category of one content type ("live", "vod" or "series"); ids are namespaced by type.
 */
@Entity(tableName = "categories")
data class CategoryEntity(
    @PrimaryKey val id: String,
    val name: String,
    val type: String
)
