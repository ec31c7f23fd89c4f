package com.zenravia.app.domain.model

/**
 * A content category of one type ("live", "vod" or "series").
 */
data class Category(
    val id: String,
    val name: String,
    val type: String
)
