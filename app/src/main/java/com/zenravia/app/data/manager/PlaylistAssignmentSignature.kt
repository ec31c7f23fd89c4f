package com.zenravia.app.data.manager

import com.zenravia.app.data.remote.api.PlaylistAssignment

/** Colon-joined signature of an assignment's fields. */
private val PlaylistAssignmentSignature: (PlaylistAssignment) -> CharSequence = { assignment ->
    listOf(
        assignment.assignment_id,
        assignment.playlist_id,
        assignment.source_type,
        assignment.status,
        assignment.xtream_host,
        assignment.xtream_username,
        assignment.m3u_url,
        assignment.total_live,
        assignment.total_vod,
        assignment.total_series
    ).joinToString(":")
}
