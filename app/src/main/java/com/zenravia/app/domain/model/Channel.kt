package com.zenravia.app.domain.model

/**
 * Represents a single IPTV channel.
 */
data class Channel(
    val id: String,
    val name: String,
    val streamUrl: String,
    val logo: String? = null,
    val category: String? = null,
    val epgId: String? = null,
    val type: String? = null
)
