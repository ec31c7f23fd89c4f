package com.zenravia.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * One entry of a TMDB list: movies have a title and release date, TV shows a name and first air
 * date; media_type is only given by trending and search.
 */
data class TmdbMediaItem(
    val id: Int,
    val title: String?,
    val name: String?,
    val overview: String?,
    @SerializedName("poster_path")
    val posterPath: String?,
    @SerializedName("backdrop_path")
    val backdropPath: String?,
    @SerializedName("vote_average")
    val voteAverage: Double?,
    @SerializedName("release_date")
    val releaseDate: String?,
    @SerializedName("first_air_date")
    val firstAirDate: String?,
    @SerializedName("genre_ids")
    val genreIds: List<Int>?,
    @SerializedName("media_type")
    val mediaType: String?
)
