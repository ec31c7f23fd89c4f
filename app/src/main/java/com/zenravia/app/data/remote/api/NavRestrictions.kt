package com.zenravia.app.data.remote.api

// Server may omit any flag — each defaults to false.
data class NavRestrictions(
    val movies:   Boolean = false,
    val series:   Boolean = false,
    val catchup:  Boolean = false,
    val live:     Boolean = false,
    val settings: Boolean = false
)
