package com.zenravia.app.data.local

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.zenravia.app.data.local.entity.FavoriteEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /** Its own sandbox: the database is a process-wide singleton that another test may have opened. */
    @Test
    @Config(instrumentedPackages = ["com.zenravia.app.data.local.migrated"])
    fun migrationsFromVersionOneKeepAChannelRow() = runBlocking {
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("iptv_database").apply { parentFile!!.mkdirs() }, null).use { db ->
            db.execSQL("CREATE TABLE channels (id TEXT PRIMARY KEY NOT NULL, name TEXT NOT NULL, streamUrl TEXT NOT NULL, logo TEXT, categoryId TEXT, epgId TEXT)")
            db.execSQL("CREATE TABLE categories (id TEXT PRIMARY KEY NOT NULL, name TEXT NOT NULL, type TEXT NOT NULL)")
            db.execSQL("INSERT INTO channels (id, name, streamUrl) VALUES ('live_1', 'Old Channel', 'http://old/live/1')")
            db.version = 1
        }

        val channel = AppDatabase.getDatabase(context).channelDao().getChannelById("live_1")!!
        assertEquals("Old Channel", channel.name)
        assertEquals("live", channel.type)
    }

    @Test
    fun favoritesAreStoredFoundAndDeletedByIdAndType() = runBlocking {
        val dao = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).build().favoriteDao()
        val movie = FavoriteEntity(42, "movie", "Title", "poster", "backdrop", null, 7.5, "2020", 120, "Drama")

        dao.insertFavorite(movie)
        assertEquals(movie, dao.getFavoriteById(42, "movie"))
        assertNull(dao.getFavoriteById(42, "tv"))
        dao.deleteFavoriteById(42, "movie")
        assertNull(dao.getFavoriteById(42, "movie"))
    }
}
