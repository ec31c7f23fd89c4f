/*
 * Holds movie or TV metadata as plain immutable values: each TmdbMedia carries its seasons, each
 * Season its episodes, and only the trailer and IPTV fields default to null.
 */
package com.zenravia.app.domain.model

/**
 * Represents a TMDB movie or TV show with metadata + trailer.
 */
data class TmdbMedia(
    val id: Int,
    val title: String,
    val posterUrl: String,
    val backdropUrl: String,
    val overview: String?,
    val voteAverage: Double?,
    val mediaType: String?,
    val releaseDate: String?,
    val runtime: Int?,
    val genres: List<String>,
    val seasons: List<Season>,
    val iptvSeriesId: String? = null,
    val trailerKey: String? = null,
    val trailerUrl: String? = null
) {
    /**
     * Episodes default to an empty list, and nothing here ties episodeCount to the size of that
     * list.
     */
    data class Season(
        val seasonNumber: Int,
        val episodeCount: Int,
        val name: String?,
        val overview: String?,
        val posterUrl: String,
        val airDate: String?,
        val episodes: List<Episode> = emptyList()
    ) {
        /**
         * Every field except episodeNumber may be null.
         */
        data class Episode(
            val episodeNumber: Int,
            val name: String?,
            val overview: String?,
            val stillPath: String?,
            val airDate: String?,
            val runtime: Int?
        )
    }
}
