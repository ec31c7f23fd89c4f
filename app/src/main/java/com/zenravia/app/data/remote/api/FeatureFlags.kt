/*
 * Holds per-feature on/off switches, the same type a registration response carries in its features
 * field.
 */
package com.zenravia.app.data.remote.api

/**
 * When a value is not given, the first seven features default to on, and the two VOD features,
 * catchup, full settings and trailers default to off.
 */
data class FeatureFlags(
    val live_tv: Boolean = true,
    val epg: Boolean = true,
    val tmdb_artwork: Boolean = true,
    val tmdb_backdrops: Boolean = true,
    val search: Boolean = true,
    val favorites: Boolean = true,
    val three_login: Boolean = true,
    val vod_movies: Boolean = false,
    val vod_tvshows: Boolean = false,
    val catchup: Boolean = false,
    val settings_full: Boolean = false,
    val youtube_trailers: Boolean = false
)
