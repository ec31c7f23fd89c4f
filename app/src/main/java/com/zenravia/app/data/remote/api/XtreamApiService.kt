/*
 * Retrofit shape of the panel API. NetworkModule binds it to DynamicXtreamApiService, so this
 * interface fixes no base URL. Each listing method sends whatever action string it is given, and
 * the category and stream lists share the Category and Stream types. The caller must therefore
 * pass the action that matches the list it wants; a wrong action yields the wrong kind of entries
 * or a parse failure.
 */
package com.zenravia.app.data.remote.api

import com.zenravia.app.data.remote.dto.Category
import com.zenravia.app.data.remote.dto.Stream
import com.zenravia.app.data.remote.dto.XtreamAuthResponse
import com.zenravia.app.data.remote.dto.XtreamSeriesInfoResponse
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The Xtream Codes panel API: every call is a GET of player_api.php with the account's username
 * and password; without an action the panel answers with the account and server info.
 */
interface XtreamApiService {
    @GET("player_api.php")
    suspend fun authenticate(
        @Query("username") username: String,
        @Query("password") password: String
    ): XtreamAuthResponse

    /**
     * Category lists for live, series and VOD all parse into Category; the action alone decides
     * which list comes back.
     */
    @GET("player_api.php")
    suspend fun getLiveCategories(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("action") action: String
    ): List<Category>

    /**
     * Stream listings for all three kinds parse into Stream; only the fields of the requested kind
     * are set.
     */
    @GET("player_api.php")
    suspend fun getLiveChannels(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("action") action: String
    ): List<Stream>

    @GET("player_api.php")
    suspend fun getSeriesCategories(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("action") action: String
    ): List<Category>

    /**
     * seriesId is the series_id of a series entry, sent as a string; the answer carries its
     * seasons and episodes.
     */
    @GET("player_api.php")
    suspend fun getSeriesInfo(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("action") action: String,
        @Query("series_id") seriesId: String
    ): XtreamSeriesInfoResponse

    @GET("player_api.php")
    suspend fun getSeriesStreams(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("action") action: String
    ): List<Stream>

    @GET("player_api.php")
    suspend fun getVODCategories(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("action") action: String
    ): List<Category>

    @GET("player_api.php")
    suspend fun getVODStreams(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("action") action: String
    ): List<Stream>
}
