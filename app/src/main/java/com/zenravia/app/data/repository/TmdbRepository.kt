/*
 * Fetches movie and TV data from TMDB and returns it as Result values of TmdbMedia, so callers get
 * no exceptions. Each public fetch calls requireApiKey first, then the matching apiService method,
 * then a mapper function. Any exception along that path is logged under TAG and returned as
 * Result.failure. The two details methods make a second request for videos, and a failure in that
 * request is swallowed.
 */
package com.zenravia.app.data.repository

import android.util.Log
import mapper.movieToMedia
import mapper.mediaItemToMedia
import mapper.tvToMedia
import com.zenravia.app.data.remote.api.TmdbApiService
import com.zenravia.app.domain.model.TmdbMedia

class TmdbRepository(
    private val apiService: TmdbApiService,
    private val apiKey: String
) {

    /**
     * A blank key does not stop construction. It is only logged here, and each later fetch then
     * fails through requireApiKey.
     */
    init {
        if (apiKey.isBlank()) {
            Log.e(TAG, "═══ CRITICAL: TMDB API key is BLANK — all TMDB calls will fail ═══")
        }
    }

    suspend fun getOnAirTV(): Result<List<TmdbMedia>> {
        return try {
            requireApiKey()
            val response = apiService.getOnAirTV(apiKey)
            // A null results list becomes an empty success, not a failure. Every item is tagged
            // "tv" whatever its own fields say.
            val items = response.results?.map { mediaItemToMedia(it, "tv") } ?: emptyList()
            Result.success(items)
        } catch (e: Exception) {
            Log.e(TAG, "✗ getOnAirTV FAILED: ${e.javaClass.simpleName} — ${e.message}", e)
            Result.failure(e)
        }
    }

    suspend fun getTrendingMovies(): Result<List<TmdbMedia>> {
        return try {
            requireApiKey()
            val response = apiService.getTrendingMovies(apiKey)
            // Same shape as getOnAirTV, but every item is tagged "movie".
            val items = response.results?.map { mediaItemToMedia(it, "movie") } ?: emptyList()
            Result.success(items)
        } catch (e: Exception) {
            Log.e(TAG, "✗ getTrendingMovies FAILED: ${e.javaClass.simpleName} — ${e.message}", e)
            Result.failure(e)
        }
    }

    suspend fun getTrendingTV(): Result<List<TmdbMedia>> {
        return try {
            requireApiKey()
            val response = apiService.getTrendingTV(apiKey)
            val items = response.results?.map { mediaItemToMedia(it, "tv") } ?: emptyList()
            Result.success(items)
        } catch (e: Exception) {
            Log.e(TAG, "✗ getTrendingTV FAILED: ${e.javaClass.simpleName} — ${e.message}", e)
            Result.failure(e)
        }
    }

    suspend fun getMovieDetails(movieId: Int): Result<TmdbMedia> {
        return try {
            requireApiKey()
            val details = apiService.getMovieDetails(movieId, apiKey)
            // A failed video lookup only drops the trailer, not the details
            val videoKey: String? = try {
                val response = apiService.getMovieVideos(movieId, apiKey)
                // Picks the first video that is a YouTube trailer not marked unofficial: official
                // == false is skipped, but a missing flag is accepted. Its key, or null if nothing
                // matches, goes to movieToMedia.
                response.results?.find { v ->
                    v.site == "YouTube" && v.type == "Trailer" && (v.official == true || v.official == null)
                }?.key
            } catch (e: Exception) {
                null
            }
            Result.success(movieToMedia(details, videoKey))
        } catch (e: Exception) {
            Log.e(TAG, "✗ getMovieDetails FAILED for id=$movieId: ${e.javaClass.simpleName} — ${e.message}", e)
            Result.failure(e)
        }
    }

    suspend fun getTvDetails(tvId: Int): Result<TmdbMedia> {
        return try {
            requireApiKey()
            val details = apiService.getTvDetails(tvId, apiKey)
            // A failed video lookup only drops the trailer, not the details
            val videoKey: String? = try {
                val response = apiService.getTvVideos(tvId, apiKey)
                // Same trailer rule as getMovieDetails, applied to the TV video list.
                response.results?.find { v ->
                    v.site == "YouTube" && v.type == "Trailer" && (v.official == true || v.official == null)
                }?.key
            } catch (e: Exception) {
                null
            }
            Result.success(tvToMedia(details, videoKey))
        } catch (e: Exception) {
            Log.e(TAG, "✗ getTvDetails FAILED for id=$tvId: ${e.javaClass.simpleName} — ${e.message}", e)
            Result.failure(e)
        }
    }

    suspend fun searchMedia(query: String): Result<List<TmdbMedia>> {
        return try {
            requireApiKey()
            val response = apiService.searchMulti(apiKey, query)
            // Only results whose mediaType is exactly "movie" or "tv" are kept, so a result with a
            // null mediaType is dropped before mapping.
            val items = response.results
                ?.filter { it.mediaType == "movie" || it.mediaType == "tv" }
                ?.map { mediaItemToMedia(it, it.mediaType ?: "movie") }
                ?: emptyList()
            Result.success(items)
        } catch (e: Exception) {
            Log.e(TAG, "✗ searchMedia FAILED: ${e.javaClass.simpleName} — ${e.message}", e)
            Result.failure(e)
        }
    }

    /**
     * Throws IllegalStateException for an empty or whitespace-only key. Each fetch method catches
     * it and returns it as Result.failure.
     */
    fun requireApiKey() {
        if (apiKey.isBlank()) {
            throw IllegalStateException("TMDB API key is not configured. Cannot fetch TMDB data.")
        }
    }

    companion object {
        private const val TAG = "TmdbRepository"
    }
}
