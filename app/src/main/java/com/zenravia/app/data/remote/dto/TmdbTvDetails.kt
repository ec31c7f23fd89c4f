/*
 * Gson target for TMDB's tv/{id} answer, with snake_case JSON keys mapped to camel-case properties
 * by @SerializedName. Every show field except id is nullable, so a missing or null key parses as
 * null. Seasons arrive as a nested list of per-season summaries.
 */
package com.zenravia.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * TMDB TV show details with its seasons
 */
data class TmdbTvDetails(
    val id: Int,
    val name: String?,
    val overview: String?,
    @SerializedName("poster_path")
    val posterPath: String?,
    @SerializedName("backdrop_path")
    val backdropPath: String?,
    @SerializedName("vote_average")
    val voteAverage: Double?,
    @SerializedName("first_air_date")
    val firstAirDate: String?,
    @SerializedName("episode_run_time")
    val episodeRunTime: List<Int>?,
    val genres: List<TmdbGenre>?,
    val seasons: List<Season>?
) {
    /**
     * seasonNumber is a non-null Int, so a missing key leaves it at 0, which is also the number
     * TMDB gives a specials season.
     */
    data class Season(
        @SerializedName("season_number")
        val seasonNumber: Int,
        @SerializedName("episode_count")
        val episodeCount: Int?,
        val name: String?,
        val overview: String?,
        @SerializedName("poster_path")
        val posterPath: String?,
        @SerializedName("air_date")
        val airDate: String?
    )
}
