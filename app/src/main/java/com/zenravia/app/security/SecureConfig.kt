package com.zenravia.app.security

import android.util.Log
import android.content.Context
import com.zenravia.app.BuildConfig

/**
 * The endpoints of the services the app talks to, by the kinds SecurityManager names, from the
 * build's settings. initialize() runs first in the security start-up and reports a missing one.
 */
object SecureConfig {

    fun initialize(context: Context) {
        SecurityManager.UrlType.values().filter { getUrl(it).isBlank() }.forEach {
            Log.e("SecureConfig", "No ${it.name} URL configured for ${context.packageName}")
        }
    }

    fun getUrl(type: SecurityManager.UrlType): String = when (type) {
        SecurityManager.UrlType.TMDB -> BuildConfig.TMDB_BASE_URL
        SecurityManager.UrlType.TVMAZE -> BuildConfig.TVMAZE_BASE_URL
        SecurityManager.UrlType.PLUGIN -> BuildConfig.BACKEND_BASE_URL
    }
}
