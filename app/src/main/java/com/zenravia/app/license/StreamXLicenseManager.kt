/*
 * Keeps the app's license state in a private preferences file and answers feature checks against
 * it. One process-wide instance comes from getInstance. Callers write the status, the type and a
 * server feature map through the setters and updateFeatures, and isFeatureEnabled reads them back.
 * Lifetime activation grants everything, a fixed free set is always on, and any other feature
 * depends on a true flag in the stored feature map. Status and type read as "free" when unset, and
 * resetToFree sets both back to "free" and removes the map.
 */
package com.zenravia.app.license

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.zenravia.app.util.DeviceIdGenerator
import org.json.JSONObject

class StreamXLicenseManager(private val context: Context) {

    companion object {
        private const val TAG = "StreamXLicense"
        private const val PREFS_NAME = "streamx_license"
        private const val KEY_STATUS = "license_status"
        private const val KEY_TYPE = "license_type"
        private const val KEY_FEATURES = "features_json"
        private const val KEY_LAST_SERVER_SYNC = "last_server_sync"
        
        @Volatile
        private var instance: StreamXLicenseManager? = null
        
        /**
         * Double-checked locking on the volatile field yields a single instance, and keeping only
         * the application context means the singleton holds no Activity alive.
         */
        fun getInstance(context: Context): StreamXLicenseManager =
            instance ?: synchronized(this) {
                instance ?: StreamXLicenseManager(context.applicationContext).also { instance = it }
            }
        
        // Feature keys
        const val FEATURE_LIVE_TV = "live_tv"
        const val FEATURE_EPG = "epg"
        const val FEATURE_VOD_MOVIES = "vod_movies"
        const val FEATURE_VOD_TVSHOWS = "vod_tvshows"
        const val FEATURE_CATCHUP = "catchup"
        const val FEATURE_YOUTUBE_TRAILERS = "youtube_trailers"
        const val FEATURE_SETTINGS_FULL = "settings_full"
        const val FEATURE_SEARCH = "search"
        const val FEATURE_FAVORITES = "favorites"
        const val FEATURE_TMDB_ARTWORK = "tmdb_artwork"
        const val FEATURE_TMDB_BACKDROPS = "tmdb_backdrops"
        const val FEATURE_THREE_LOGIN = "three_login"
    }
    
    private val prefs: SharedPreferences = 
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    
    fun getDeviceId(): String = DeviceIdGenerator.generateDeviceId(context)
    
    fun getShortDeviceId(): String = DeviceIdGenerator.getShortDeviceId(context)
    
    /**
     * Both stored values must match exactly, so a type of "lifetime" with any other status, or the
     * reverse, still counts as not lifetime.
     */
    fun isLifetime(): Boolean {
        return getLicenseType() == "lifetime" && 
               getStatus() == "activated"
    }
    
    /**
     * Check if a specific feature is enabled.
     * Free features are always enabled regardless of license.
     */
    fun isFeatureEnabled(feature: String): Boolean {
        // Lifetime always has all features
        if (isLifetime()) {
            return true
        }
        
        // Free features — always enabled, no license check needed
        val freeFeatures = setOf(
            FEATURE_LIVE_TV,
            FEATURE_EPG,
            FEATURE_TMDB_ARTWORK,
            FEATURE_TMDB_BACKDROPS,
            FEATURE_SEARCH,
            FEATURE_FAVORITES,
            FEATURE_THREE_LOGIN,
        )
        if (feature in freeFeatures) return true

        // Check server features
        val featuresJson = prefs.getString(KEY_FEATURES, null) ?: return false
        return try {
            val json = JSONObject(featuresJson)
            json.optBoolean(feature, false)
        } catch (e: Exception) {
            Log.e(TAG, "Error parsing features: ${e.message}")
            false
        }
    }
    
    // Convenience methods
    fun isVodMoviesEnabled(): Boolean = isFeatureEnabled(FEATURE_VOD_MOVIES)
    fun isVodTvShowsEnabled(): Boolean = isFeatureEnabled(FEATURE_VOD_TVSHOWS)
    fun isCatchUpEnabled(): Boolean = isFeatureEnabled(FEATURE_CATCHUP)
    fun isYouTubeTrailersEnabled(): Boolean = isFeatureEnabled(FEATURE_YOUTUBE_TRAILERS)
    fun isFullSettingsEnabled(): Boolean = isFeatureEnabled(FEATURE_SETTINGS_FULL)
    
    fun setLicenseStatus(status: String) {
        prefs.edit().putString(KEY_STATUS, status).apply()
    }
    
    fun setLicenseType(type: String) {
        prefs.edit().putString(KEY_TYPE, type).apply()
    }
    
    /**
     * This stores the whole map, replacing the previous one, and stamps the sync time in the same
     * edit so both change together.
     */
    fun updateFeatures(features: JSONObject) {
        prefs.edit()
            .putString(KEY_FEATURES, features.toString())
            .putLong(KEY_LAST_SERVER_SYNC, System.currentTimeMillis())
            .apply()
    }
    
    fun getStatus(): String = prefs.getString(KEY_STATUS, "free") ?: "free"
    fun getLicenseType(): String = prefs.getString(KEY_TYPE, "free") ?: "free"
    
    fun getTimeSinceLastSync(): Long {
        val lastSync = prefs.getLong(KEY_LAST_SERVER_SYNC, 0)
        // Example: a sync at 1,000 ms with the clock now at 4,000 ms gives 3,000, and a device
        // that never synced gives -1. resetToFree leaves this timestamp in place.
        return if (lastSync > 0) System.currentTimeMillis() - lastSync else -1
    }
    
    fun resetToFree() {
        prefs.edit()
            .putString(KEY_STATUS, "free")
            .putString(KEY_TYPE, "free")
            .remove(KEY_FEATURES)
            .apply()
    }
    
    /**
     * These are fixed display values for the upgrade screen, and none of them is read from
     * preferences.
     */
    fun getPaymentInfo(): Map<String, String> = mapOf(
        "cashapp" to "\$ExampleHandle",
        "bitcoin" to "bc1qexampleaddress0000000000000000000000",
        "whatsapp" to "+1 (555) 010-0000",
        "price" to "$5.00",
        "plan" to "Lifetime (one-time)"
    )
}
