/*
 * Defines the Room database for categories, channels, program guide entries and favorites at
 * schema version 6, and hands out one shared instance. getDatabase builds that instance lazily
 * under a lock and registers five step migrations, so a stored file at any version from 1 to 5 is
 * upgraded in order. Room chains the steps: a version 3 file runs 3→4, then 4→5, then 5→6. When no
 * chain reaches version 6, the destructive fallback drops and recreates the tables, and every
 * stored row is lost.
 */
package com.zenravia.app.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.zenravia.app.data.local.dao.CategoryDao
import com.zenravia.app.data.local.dao.ChannelDao
import com.zenravia.app.data.local.dao.EpgDao
import com.zenravia.app.data.local.dao.FavoriteDao
import com.zenravia.app.data.local.entity.CategoryEntity
import com.zenravia.app.data.local.entity.ChannelEntity
import com.zenravia.app.data.local.entity.EpgEntity
import com.zenravia.app.data.local.entity.FavoriteEntity

/**
 * Raising version needs a Migration that ends at the new number in getDatabase. Without one,
 * existing installs take the destructive fallback and are wiped.
 */
@Database(
    entities = [
        CategoryEntity::class,
        ChannelEntity::class,
        EpgEntity::class,
        FavoriteEntity::class
    ],
    version = 6,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
    
    /**
     * Room generates the bodies of these accessors, and callers reach each DAO through the
     * instance returned by getDatabase.
     */
    abstract fun categoryDao(): CategoryDao
    abstract fun channelDao(): ChannelDao
    abstract fun epgDao(): EpgDao
    abstract fun favoriteDao(): FavoriteDao
    
    companion object {
        /**
         * Volatile makes the write done inside the lock visible to threads that read INSTANCE on
         * the lock-free fast path of getDatabase.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null
        
        /**
         * Migration from version 1 to version 2
         * Adds type column to channels table
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Rows that existed before this step read as 'live' afterwards, so
                // M3UDataManager.setData files them with the live channels.
                database.execSQL("ALTER TABLE channels ADD COLUMN type TEXT DEFAULT 'live'")
            }
        }
        
        /**
         * Migration from version 2 to version 3
         * Adds VOD metadata columns to channels table
         */
        private val MIGRATION_2_3 = object : Migration(2, 3) {
            // SQLite's ALTER TABLE adds one column per statement, so each of the eight VOD fields
            // needs its own call. Existing rows hold NULL in all of them.
            override fun migrate(database: SupportSQLiteDatabase) {
                // Add VOD metadata columns
                database.execSQL("ALTER TABLE channels ADD COLUMN containerExtension TEXT")
                database.execSQL("ALTER TABLE channels ADD COLUMN backdropUrl TEXT")
                database.execSQL("ALTER TABLE channels ADD COLUMN plot TEXT")
                database.execSQL("ALTER TABLE channels ADD COLUMN cast TEXT")
                database.execSQL("ALTER TABLE channels ADD COLUMN director TEXT")
                database.execSQL("ALTER TABLE channels ADD COLUMN genre TEXT")
                database.execSQL("ALTER TABLE channels ADD COLUMN releaseDate TEXT")
                database.execSQL("ALTER TABLE channels ADD COLUMN rating TEXT")
            }
        }
        
        /**
         * Migration from version 3 to version 4
         * Adds EPG (Electronic Program Guide) table for TV programming information
         */
        private val MIGRATION_3_4 = object : Migration(3, 4) {
            // The cascade clause removes a channel's guide rows when that channel row is deleted.
            // The table and index definitions must match what Room expects for EpgEntity, or
            // opening the database fails its schema check.
            override fun migrate(database: SupportSQLiteDatabase) {
                // Create EPG table with indices
                database.execSQL("""
                    CREATE TABLE IF NOT EXISTS epg_programs (
                        id TEXT PRIMARY KEY NOT NULL,
                        channelId TEXT NOT NULL,
                        title TEXT NOT NULL,
                        startTime INTEGER NOT NULL,
                        endTime INTEGER NOT NULL,
                        description TEXT,
                        FOREIGN KEY(channelId) REFERENCES channels(id) ON DELETE CASCADE
                    )
                """)
                
                // Create indices for EPG queries
                database.execSQL("CREATE INDEX IF NOT EXISTS index_epg_channelId ON epg_programs(channelId)")
                database.execSQL("CREATE INDEX IF NOT EXISTS index_epg_startTime ON epg_programs(startTime)")
            }
        }
        
        /**
         * Migration from version 4 to version 5
         * Adds Favorites table for saved movies/series
         */
        private val MIGRATION_4_5 = object : Migration(4, 5) {
            // The table is created fresh, so its NOT NULL columns need no defaults. IF NOT EXISTS
            // leaves an existing favorites table as it is, so that table must already have this
            // shape.
            override fun migrate(database: SupportSQLiteDatabase) {
                // Create Favorites table with indices
                database.execSQL("""
                    CREATE TABLE IF NOT EXISTS favorites (
                        id INTEGER PRIMARY KEY NOT NULL,
                        mediaType TEXT NOT NULL,
                        title TEXT NOT NULL,
                        posterUrl TEXT NOT NULL,
                        backdropUrl TEXT NOT NULL,
                        overview TEXT,
                        voteAverage REAL,
                        releaseDate TEXT,
                        runtime INTEGER,
                        genres TEXT NOT NULL,
                        addedAt INTEGER NOT NULL
                    )
                """)
                
                // Create indices for favorites queries
                database.execSQL("CREATE INDEX IF NOT EXISTS index_favorites_mediaType ON favorites(mediaType)")
                database.execSQL("CREATE INDEX IF NOT EXISTS index_favorites_addedAt ON favorites(addedAt)")
            }
        }
        
        /**
         * Migration from version 5 to version 6
         * Adds rawSeriesId and assignment columns to channels
         */
        private val MIGRATION_5_6 = object : Migration(5, 6) {
            // All four columns are nullable, and rows that already exist get NULL in each of them.
            override fun migrate(database: SupportSQLiteDatabase) {
                // Add rawSeriesId column to channels table
                database.execSQL("ALTER TABLE channels ADD COLUMN rawSeriesId TEXT")
                // Add assignment fields
                database.execSQL("ALTER TABLE channels ADD COLUMN assignmentServerUrl TEXT")
                database.execSQL("ALTER TABLE channels ADD COLUMN assignmentUsername TEXT")
                database.execSQL("ALTER TABLE channels ADD COLUMN assignmentPassword TEXT")
            }
        }
        
        fun getDatabase(context: Context): AppDatabase {
            // Double-checked locking: a built instance returns at once, and only the first callers
            // contend for the lock.
            return INSTANCE ?: synchronized(this) {
                // Another thread may have built it while this one waited for the lock.
                INSTANCE?.let { return it }
                // Building from the application context keeps the long-lived singleton from
                // holding an Activity. Every caller opens the same file name.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "iptv_database"
                )
                    .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6)
                    .fallbackToDestructiveMigration() // Rebuilds DB when no migration path exists
                    .build()
                // Storing the instance before returning sends every later call through the fast
                // path, so the database is built at most once per process.
                INSTANCE = instance
                instance
            }
        }
    }
}
