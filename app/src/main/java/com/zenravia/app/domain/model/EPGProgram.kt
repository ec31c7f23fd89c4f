package com.zenravia.app.domain.model

/**
 * Represents an EPG (Electronic Program Guide) program entry.
 */
data class EPGProgram(
    val channelId: String,
    val title: String,
    val startTime: Long,
    val endTime: Long,
    val description: String? = null
)
