/*
 * Pairs an assignment id with its hide_from_user flag, which defaults to false.
 */
package com.zenravia.app.data.remote.api

data class PlaylistSettings(
    val assignment_id: Int? = null,
    val hide_from_user: Boolean = false,
)
