/*
 * Upserts, deletes and looks up single favourites, each addressed by the id and media type pair.
 */
package com.zenravia.app.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zenravia.app.data.local.entity.FavoriteEntity

/** Favourites are keyed by TMDB id and media type ("movie" or "tv"). */
@Dao
interface FavoriteDao {
    /**
     * On a key conflict the stored row is replaced, so adding a favourite twice does not fail.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFavorite(favorite: FavoriteEntity)

    /**
     * Deleting a pair that is not stored changes nothing.
     */
    @Query("DELETE FROM favorites WHERE id = :id AND mediaType = :mediaType")
    suspend fun deleteFavoriteById(id: Int, mediaType: String)

    /**
     * Returns null when the pair is not stored.
     */
    @Query("SELECT * FROM favorites WHERE id = :id AND mediaType = :mediaType LIMIT 1")
    suspend fun getFavoriteById(id: Int, mediaType: String): FavoriteEntity?
}
