/*
 * Builds one OkHttp client that follows HTTP and HTTPS redirects with 30-second connect, read and
 * write timeouts. It wraps that client in a media3 HTTP data source factory that sends a fixed
 * user-agent header on every request.
 */
package com.zenravia.app.player

import android.content.Context
import androidx.media3.datasource.HttpDataSource
import androidx.media3.datasource.okhttp.OkHttpDataSource
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

class CustomDataSourceFactory(context: Context) {
    private val okHttpClient = OkHttpClient.Builder()
        .followRedirects(true)
        .followSslRedirects(true)
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()

    private val okHttpDataSourceFactory = OkHttpDataSource.Factory(okHttpClient)
        .setUserAgent("VLC/3.0.20")

    fun getDataSourceFactory(): HttpDataSource.Factory {
        return okHttpDataSourceFactory
    }
}
