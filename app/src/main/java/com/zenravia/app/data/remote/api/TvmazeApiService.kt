/*
 * Retrofit calls to TVmaze: a show search by free text, and the images of one show by the TVmaze
 * id that a search hit's show supplies.
 */
package com.zenravia.app.data.remote.api

import com.zenravia.app.data.remote.dto.TvmazeImage
import com.zenravia.app.data.remote.dto.TvmazeSearchResult
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * TVmaze public API (no key).
 */
interface TvmazeApiService {
    @GET("search/shows")
    suspend fun searchShows(@Query("q") query: String): List<TvmazeSearchResult>

    @GET("shows/{id}/images")
    suspend fun getShowImages(@Path("id") showId: Int): List<TvmazeImage>
}
