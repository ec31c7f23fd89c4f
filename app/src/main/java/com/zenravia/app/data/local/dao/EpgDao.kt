package com.zenravia.app.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zenravia.app.data.local.entity.EpgEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface EpgDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPrograms(programs: List<EpgEntity>)

    @Query("DELETE FROM epg_programs")
    suspend fun deleteAllPrograms()

    /** The programme on air at [time]: it has started and not yet ended. */
    @Query("SELECT * FROM epg_programs WHERE channelId = :channelId AND startTime <= :time AND endTime > :time LIMIT 1")
    suspend fun getCurrentProgram(channelId: String, time: Long): EpgEntity?

    /** Programmes still running or to come at [time], the one on air included, in start order. */
    @Query("SELECT * FROM epg_programs WHERE endTime > :time ORDER BY startTime")
    fun getProgramsAfterTime(time: Long): Flow<List<EpgEntity>>
}
