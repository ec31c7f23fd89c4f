package com.zenravia.app.domain.search

/**
 * Content type enumeration for search results.
 * Identifies what type of content each search result represents.
 */
enum class SearchContentType {
    LIVE_TV_CHANNEL,
    MOVIE_VOD,
    TV_SERIES,
    TV_EPISODE,
    /**
     * The TMDB_ types are kept separate from the catalog types MOVIE_VOD and TV_SERIES.
     */
    TMDB_MOVIE,
    TMDB_TV_SHOW,
}
