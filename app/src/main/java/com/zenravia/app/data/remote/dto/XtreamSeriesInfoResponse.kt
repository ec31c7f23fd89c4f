package com.zenravia.app.data.remote.dto

/**
 * Xtream get_series_info answer: the seasons and the episodes keyed by season number.
 */
data class XtreamSeriesInfoResponse(
    val seasons: List<XtreamSeriesSeason>?,
    val episodes: Map<String, List<XtreamEpisode>>?
)
