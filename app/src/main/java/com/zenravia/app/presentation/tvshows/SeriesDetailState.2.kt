package com.zenravia.app.presentation.tvshows

import com.zenravia.app.data.local.entity.ChannelEntity
import com.zenravia.app.data.remote.dto.XtreamSeriesInfoResponse
import com.zenravia.app.domain.model.TmdbMedia

/**
 * Sealed, so a when over this state covers Loading, Error and both success kinds without an else
 * branch.
 */
sealed class SeriesDetailState {
    object Loading : SeriesDetailState()
    /**
     * Carries only a message string; no exception or cause is kept.
     */
    data class Error(val message: String) : SeriesDetailState()
    /** IPTV series with its channel and series info. */
    data class IptvSuccess(
        val channel: ChannelEntity?,
        val seriesInfo: XtreamSeriesInfoResponse?,
        val seriesId: String
    ) : SeriesDetailState()
    /** TMDB TV details; [iptvSeriesId]/[seriesInfo] may be updated later. */
    data class TmdbSuccess(
        var media: TmdbMedia,
        var iptvSeriesId: String?,
        var seriesInfo: XtreamSeriesInfoResponse?
    ) : SeriesDetailState()
}
