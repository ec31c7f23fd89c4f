package com.zenravia.app.data.remote.dto

/**
 * One hit of a TVmaze show search
 */
data class TvmazeSearchResult(
    val show: TvmazeShow?
)
