/*
 * Room access to the one table that holds live channels, VOD items and series. It offers Flow
 * queries by type or category that re-emit on table changes, a one-shot lookup by id, a bulk
 * upsert and deletes.
 */
package com.zenravia.app.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zenravia.app.data.local.entity.ChannelEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface ChannelDao {
    @Query("SELECT * FROM channels")
    fun getAllChannels(): Flow<List<ChannelEntity>>

    /**
     * The match is exact, and a row whose type is NULL never matches, because NULL = value is not
     * true in SQL.
     */
    @Query("SELECT * FROM channels WHERE type = :type")
    fun getChannelsByType(type: String): Flow<List<ChannelEntity>>

    /**
     * In the same way, rows with a NULL categoryId never match.
     */
    @Query("SELECT * FROM channels WHERE categoryId = :categoryId")
    fun getChannelsByCategory(categoryId: String): Flow<List<ChannelEntity>>

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM channels WHERE id = :id")
    suspend fun getChannelById(id: String): ChannelEntity?

    /** A stored id is replaced, which also drops that channel's programmes (foreign key cascade). */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertChannels(channels: List<ChannelEntity>)

    @Query("DELETE FROM channels")
    suspend fun deleteAllChannels()

    /**
     * Removes only rows of this exact type; rows with a NULL type survive.
     */
    @Query("DELETE FROM channels WHERE type = :type")
    suspend fun deleteChannelsByType(type: String)
}
