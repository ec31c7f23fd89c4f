/*
 * Retrofit description of the TMDB endpoints the app reads: weekly trending movies and shows,
 * shows on the air, details and videos of one title, and a multi search. Each is a suspend call
 * that returns the parsed JSON body and throws on network errors or non-2xx replies. Every path is
 * relative, so it resolves against the base URL given to Retrofit.
 */
package com.zenravia.app.data.remote.api

import com.zenravia.app.data.remote.dto.TmdbListResponse
import com.zenravia.app.data.remote.dto.TmdbMovieDetails
import com.zenravia.app.data.remote.dto.TmdbTvDetails
import com.zenravia.app.data.remote.dto.TmdbVideosResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * TMDB API v3. The key goes with every call as the api_key query parameter.
 */
interface TmdbApiService {
    /**
     * The reply holds TV entries, so each item carries name and firstAirDate rather than title and
     * releaseDate.
     */
    @GET("tv/on_the_air")
    suspend fun getOnAirTV(@Query("api_key") apiKey: String): TmdbListResponse

    @GET("trending/movie/week")
    suspend fun getTrendingMovies(@Query("api_key") apiKey: String): TmdbListResponse

    @GET("trending/tv/week")
    suspend fun getTrendingTV(@Query("api_key") apiKey: String): TmdbListResponse

    /**
     * movieId is the TMDB id, placed into the path.
     */
    @GET("movie/{id}")
    suspend fun getMovieDetails(@Path("id") movieId: Int, @Query("api_key") apiKey: String): TmdbMovieDetails

    @GET("movie/{id}/videos")
    suspend fun getMovieVideos(@Path("id") movieId: Int, @Query("api_key") apiKey: String): TmdbVideosResponse

    /**
     * tvId is the TMDB show id; the answer also lists the show's seasons.
     */
    @GET("tv/{id}")
    suspend fun getTvDetails(@Path("id") tvId: Int, @Query("api_key") apiKey: String): TmdbTvDetails

    @GET("tv/{id}/videos")
    suspend fun getTvVideos(@Path("id") tvId: Int, @Query("api_key") apiKey: String): TmdbVideosResponse

    /**
     * Retrofit URL-encodes the query; hits mix movies and shows, told apart by media_type.
     */
    @GET("search/multi")
    suspend fun searchMulti(@Query("api_key") apiKey: String, @Query("query") query: String): TmdbListResponse
}
