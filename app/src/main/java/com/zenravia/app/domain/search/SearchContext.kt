package com.zenravia.app.domain.search

/**
 * Current home/context used to prioritize search sources.
 */
enum class SearchContext(val displayName: String) {
    /**
     * displayName is user-facing text, and HOME spans all content rather than one source.
     */
    HOME("All Content"),
    LIVE_TV("Live TV"),
    MOVIES("Movies"),
    TV_SHOWS("TV Shows"),
}
