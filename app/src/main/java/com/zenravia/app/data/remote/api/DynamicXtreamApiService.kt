/*
 * Wraps a Retrofit-built XtreamApiService whose server is picked at runtime and adds request and
 * result logging around each call. setBaseUrl validates and normalizes the URL, then builds the
 * Retrofit proxy under a lock. Each override gets that proxy through requireService, logs a
 * request line, delegates the call, logs a summary of the result, and logs and rethrows any
 * exception. The two fields, currentBaseUrl and apiService, are shared by all calls and guarded by
 * lock. setBaseUrl must succeed once before any API method, otherwise those methods throw
 * IllegalStateException.
 */
package com.zenravia.app.data.remote.api

import android.util.Log

import com.google.gson.Gson
import com.zenravia.app.data.remote.dto.Category
import com.zenravia.app.data.remote.dto.Stream
import com.zenravia.app.data.remote.dto.XtreamAuthResponse
import com.zenravia.app.data.remote.dto.XtreamSeriesInfoResponse

import javax.inject.Inject
import javax.inject.Singleton

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * DynamicXtreamApiService - Handles Xtream Codes API calls with dynamic base URL.
 *
 * All authenticated requests include username and password as query parameters.
 *
 * Base URL format: http://server.example:8080/
 *
 * The Retrofit instance is rebuilt whenever the base URL changes and uses
 * the injected OkHttpClient.
 */
@Singleton
class DynamicXtreamApiService @Inject constructor(
    private val okHttpClient: OkHttpClient,
    private val gson: Gson,
) : XtreamApiService {

    companion object {
        private const val TAG = "DynamicXtreamApi"
    }

    /**
     * Monitor for currentBaseUrl and apiService, so they are written together and read
     * consistently by requireService, getBaseUrl and isReady.
     */
    private val lock = Any()

    /**
     * Holds the normalized URL ending in exactly one slash, or null until setBaseUrl first
     * succeeds.
     */
    private var currentBaseUrl: String? = null
    /**
     * Proxy built from currentBaseUrl; it stays null until the first setBaseUrl and is replaced
     * only when the URL changes.
     */
    private var apiService: XtreamApiService? = null

    /**
     * Builds Retrofit using the injected OkHttpClient.
     */
    private fun createApiService(baseUrl: String): XtreamApiService {
        Log.d(TAG, "Creating Retrofit instance for base URL: $baseUrl")

        // Retrofit rejects a base URL without a trailing slash, which the normalization in
        // setBaseUrl guarantees.
        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()

        // The returned proxy is the delegate that the overrides below call; this class's own
        // methods are not routed through it.
        return retrofit.create(XtreamApiService::class.java)
    }

    /**
     * Returns the proxy reference held at this moment, so a call already under way keeps using it
     * even if setBaseUrl swaps in a new one.
     */
    private fun requireService(): XtreamApiService = synchronized(lock) {
        apiService ?: throw IllegalStateException(
            "Xtream API called before base URL was set. " +
            "Call setBaseUrl() with the playlist server URL first. " +
            "Current base URL: $currentBaseUrl"
        )
    }

    /**
     * Store the base URL from the playlist.
     * Must be called before any Xtream API methods.
     *
     * @param baseUrl The server base URL (e.g. "http://server.example:8080/")
     */
    fun setBaseUrl(baseUrl: String) {
        val trimmed = baseUrl.trim()
        if (trimmed.isEmpty()) {
            throw IllegalArgumentException("Xtream base URL cannot be empty")
        }
        if (!trimmed.startsWith("http://") && !trimmed.startsWith("https://")) {
            throw IllegalArgumentException("Xtream base URL must start with http:// or https:// ─ got: $trimmed")
        }

        val normalized = trimmed.trimEnd('/') + "/"

        synchronized(lock) {
            if (currentBaseUrl != normalized || apiService == null) {
                Log.d(TAG, "Base URL changing: $currentBaseUrl → $normalized ─ rebuilding Retrofit")
                currentBaseUrl = normalized
                apiService = createApiService(normalized)
            } else {
                Log.d(TAG, "Base URL unchanged ($normalized), reusing existing Retrofit")
            }
        }
    }

    /**
     * Get the current base URL.
     */
    fun getBaseUrl(): String? = synchronized(lock) { currentBaseUrl }

    /**
     * Check if the service is properly initialized with a base URL.
     */
    fun isReady(): Boolean = synchronized(lock) {
        apiService != null && currentBaseUrl != null
    }

    override suspend fun authenticate(username: String, password: String): XtreamAuthResponse {
        val service = requireService()
        // Used only for the log line, with the password replaced by asterisks; the real request is
        // built by the Retrofit proxy from the method arguments.
        val url = "${currentBaseUrl}player_api.php?username=$username&password=***"
        Log.d(TAG, "→ authenticate: $url")
        return try {
            service.authenticate(username, password).also {
                Log.d(TAG, "← authenticate: OK (user=${it.userInfo?.username}, status=${it.userInfo?.status})")
            }
        } catch (e: Exception) {
            // Logs the exception class, message and stack, then rethrows the same exception
            // unchanged so callers handle it as if unwrapped.
            Log.e(TAG, "✗ authenticate FAILED for $url: ${e.javaClass.simpleName} ─ ${e.message}", e)
            throw e
        }
    }

    override suspend fun getLiveCategories(
        username: String,
        password: String,
        action: String
    ): List<Category> {
        val service = requireService()
        // The logged URL carries only the action, with no credentials; the real request still
        // sends username and password.
        val url = "${currentBaseUrl}player_api.php?action=$action"
        Log.d(TAG, "→ getLiveCategories: $url")
        return try {
            service.getLiveCategories(username, password, action).also {
                // Logs only the count, so an empty server list shows up as "0 categories".
                Log.d(TAG, "← getLiveCategories: ${it.size} categories")
            }
        } catch (e: Exception) {
            Log.e(TAG, "✗ getLiveCategories FAILED for $url: ${e.javaClass.simpleName} ─ ${e.message}", e)
            throw e
        }
    }

    override suspend fun getLiveChannels(
        username: String,
        password: String,
        action: String
    ): List<Stream> {
        val service = requireService()
        val url = "${currentBaseUrl}player_api.php?action=$action"
        Log.d(TAG, "→ getLiveChannels: $url")
        return try {
            // The caller supplies the action value, so this method sends whatever action string it
            // is given.
            service.getLiveChannels(username, password, action).also {
                Log.d(TAG, "← getLiveChannels: ${it.size} channels")
            }
        } catch (e: Exception) {
            Log.e(TAG, "✗ getLiveChannels FAILED for $url: ${e.javaClass.simpleName} ─ ${e.message}", e)
            throw e
        }
    }

    override suspend fun getSeriesCategories(
        username: String,
        password: String,
        action: String
    ): List<Category> {
        val service = requireService()
        val url = "${currentBaseUrl}player_api.php?action=$action"
        Log.d(TAG, "→ getSeriesCategories: $url")
        return try {
            service.getSeriesCategories(username, password, action).also {
                Log.d(TAG, "← getSeriesCategories: ${it.size} categories")
            }
        } catch (e: Exception) {
            Log.e(TAG, "✗ getSeriesCategories FAILED for $url: ${e.javaClass.simpleName} ─ ${e.message}", e)
            throw e
        }
    }

    override suspend fun getSeriesInfo(
        username: String,
        password: String,
        action: String,
        seriesId: String
    ): XtreamSeriesInfoResponse {
        val service = requireService()
        // series_id is added to the logged URL because this call, unlike the list calls, targets
        // one series.
        val url = "${currentBaseUrl}player_api.php?action=$action&series_id=$seriesId"
        Log.d(TAG, "→ getSeriesInfo: $url")
        return try {
            service.getSeriesInfo(username, password, action, seriesId).also {
                // A null seasons list is logged as 0, and a null episodes map is logged as "null"
                // for its keys.
                Log.d(TAG, "← getSeriesInfo: seasons=${it.seasons?.size ?: 0}, episodes keys=${it.episodes?.keys}")
            }
        } catch (e: Exception) {
            Log.e(TAG, "✗ getSeriesInfo FAILED for $url: ${e.javaClass.simpleName} ─ ${e.message}", e)
            throw e
        }
    }

    override suspend fun getSeriesStreams(
        username: String,
        password: String,
        action: String
    ): List<Stream> {
        val service = requireService()
        val url = "${currentBaseUrl}player_api.php?action=$action"
        Log.d(TAG, "→ getSeriesStreams: $url")
        return try {
            service.getSeriesStreams(username, password, action).also {
                // The count here is the number of series entries returned, each as a Stream.
                Log.d(TAG, "← getSeriesStreams: ${it.size} series")
            }
        } catch (e: Exception) {
            Log.e(TAG, "✗ getSeriesStreams FAILED for $url: ${e.javaClass.simpleName} ─ ${e.message}", e)
            throw e
        }
    }

    override suspend fun getVODCategories(
        username: String,
        password: String,
        action: String
    ): List<Category> {
        val service = requireService()
        val url = "${currentBaseUrl}player_api.php?action=$action"
        Log.d(TAG, "→ getVODCategories: $url")
        return try {
            service.getVODCategories(username, password, action).also {
                Log.d(TAG, "← getVODCategories: ${it.size} categories")
            }
        } catch (e: Exception) {
            Log.e(TAG, "✗ getVODCategories FAILED for $url: ${e.javaClass.simpleName} ─ ${e.message}", e)
            throw e
        }
    }

    override suspend fun getVODStreams(
        username: String,
        password: String,
        action: String
    ): List<Stream> {
        val service = requireService()
        val url = "${currentBaseUrl}player_api.php?action=$action"
        Log.d(TAG, "→ getVODStreams: $url")
        return try {
            // Same delegate-and-log pattern as the other list calls; the result list is returned
            // unchanged after logging its size.
            service.getVODStreams(username, password, action).also {
                Log.d(TAG, "← getVODStreams: ${it.size} streams")
            }
        } catch (e: Exception) {
            Log.e(TAG, "✗ getVODStreams FAILED for $url: ${e.javaClass.simpleName} ─ ${e.message}", e)
            throw e
        }
    }
}
