/*
 * Carries one playlist assignment's ids, name, source type, status, content totals, and Xtream
 * host, username and password plus an M3U URL; every field except hide_from_user may be null.
 */
package com.zenravia.app.data.remote.api

data class PlaylistAssignment(
    val assignment_id: Int? = null,
    val playlist_id: Int? = null,
    val playlist_name: String? = null,
    val source_type: String? = null,
    val status: String? = null,
    val hide_from_user: Boolean = false,
    val total_live: Int? = null,
    val total_vod: Int? = null,
    val total_series: Int? = null,
    val total_epg: Int? = null,
    val xtream_host: String? = null,
    val xtream_username: String? = null,
    val xtream_password: String? = null,
    val m3u_url: String? = null,
)
