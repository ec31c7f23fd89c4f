package com.zenravia.app.data.local

import android.content.Context
import android.util.Log
import com.zenravia.app.data.local.entity.ChannelEntity
import kotlinx.coroutines.flow.first

/**
 * Singleton manager for M3U data
 * Handles data lifecycle for M3U logins
 * 
 * M3U URL/file logins need the Room database
 */
object M3UDataManager {
    
    private const val TAG = "M3UDataManager"
    private const val PREFS_NAME = "playr_iptv_prefs"
    private const val KEY_LOGIN_TYPE = "login_type"
    private const val LOGIN_TYPE_M3U_URL = "m3u_url"
    private const val LOGIN_TYPE_M3U_FILE = "m3u_file"
    
    // Simple in-memory fields for immediate synchronous access
    private var _allChannels: List<ChannelEntity> = emptyList()
    private var _liveChannels: List<ChannelEntity> = emptyList()
    private var _vodChannels: List<ChannelEntity> = emptyList()
    private var _seriesChannels: List<ChannelEntity> = emptyList()
    @Volatile private var _dataReady: Boolean = false
    
    // Expose as getters for synchronous access
    val allChannels: List<ChannelEntity> get() = _allChannels
    val liveChannels: List<ChannelEntity> get() = _liveChannels
    val vodChannels: List<ChannelEntity> get() = _vodChannels
    val seriesChannels: List<ChannelEntity> get() = _seriesChannels
    val dataReady: Boolean get() = _dataReady
    
    /**
     * Get count of live channels
     */
    fun getLiveCount(): Int = _liveChannels.size
    
    /**
     * Get count of VOD items
     */
    fun getVodCount(): Int = _vodChannels.size
    
    /**
     * Get count of series
     */
    fun getSeriesCount(): Int = _seriesChannels.size
    
    /**
     * Check if current login is M3U (needs database)
     */
    fun isM3ULogin(context: Context): Boolean {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // A missing key reads as an empty string, which matches neither M3U type, so the login
        // counts as non-M3U.
        val loginType = prefs.getString(KEY_LOGIN_TYPE, "") ?: ""
        return loginType == LOGIN_TYPE_M3U_URL || loginType == LOGIN_TYPE_M3U_FILE
    }
    
    /**
     * Clear all loaded data
     */
    fun clearData() {
        _allChannels = emptyList()
        _liveChannels = emptyList()
        _vodChannels = emptyList()
        _seriesChannels = emptyList()
        // After this, needsDatabaseReload returns true again for an M3U login.
        _dataReady = false
    }
    
    /**
     * Check if data needs to be reloaded from database
     * Returns true if we have M3U login but no data in memory
     */
    fun needsDatabaseReload(context: Context): Boolean {
        return isM3ULogin(context) && !_dataReady
    }
    
    /**
     * Reload M3U data from database
     */
    suspend fun reloadDataFromDatabase(database: AppDatabase): Boolean {
        return try {
            // first() reads one snapshot of the flow and stops collecting.
            val channels = database.channelDao().getAllChannels().first()
            // An empty table returns false and leaves memory untouched, while setData with an
            // empty list marks data ready.
            if (channels.isNotEmpty()) {
                setData(channels)
                true
            } else {
                false
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error reloading M3U data from database: ${e.message}", e)
            false
        }
    }
    
    /**
     * Set all channels and categorize them
     */
    fun setData(channels: List<ChannelEntity>) {
        // Always update lists, even if channels are empty
        _allChannels = channels
        // Matching is exact and case-sensitive. Rows with any other type, or null, appear only in
        // allChannels.
        _liveChannels = channels.filter { it.type == "live" }
        _vodChannels = channels.filter { it.type == "vod" }
        _seriesChannels = channels.filter { it.type == "series" }
        // The flag is written last. A thread that reads dataReady as true through the volatile
        // read also sees the lists assigned above.
        _dataReady = true
    }
}
