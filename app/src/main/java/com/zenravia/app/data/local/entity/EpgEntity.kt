package com.zenravia.app.data.local.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One programme of a stored channel. Table, indices and foreign key are those MIGRATION_3_4
 * creates, so a migrated database and a new one have the same schema.
 */
@Entity(
    tableName = "epg_programs",
    foreignKeys = [
        ForeignKey(
            entity = ChannelEntity::class,
            parentColumns = ["id"],
            childColumns = ["channelId"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [
        Index(value = ["channelId"], name = "index_epg_channelId"),
        Index(value = ["startTime"], name = "index_epg_startTime")
    ]
)
data class EpgEntity(
    @PrimaryKey val id: String,
    val channelId: String,
    val title: String,
    val startTime: Long,
    val endTime: Long,
    val description: String?
)
