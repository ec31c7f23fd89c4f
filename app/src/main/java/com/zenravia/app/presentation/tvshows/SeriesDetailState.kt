/*
 * Lists the states the series detail screen can be in: loading, an error message, or a result from
 * the IPTV source or from TMDB.
 */
package com.zenravia.app.presentation.tvshows

import com.zenravia.app.data.local.entity.ChannelEntity
import com.zenravia.app.data.remote.dto.XtreamSeriesInfoResponse
import com.zenravia.app.domain.model.TmdbMedia

sealed class SeriesDetailState {
    data object Loading : SeriesDetailState()
    /**
     * The channel and the series info can each be null, but seriesId is always set.
     */
    data class IptvSuccess(
        val channel: ChannelEntity?,
        val seriesInfo: XtreamSeriesInfoResponse?,
        val seriesId: String
    ) : SeriesDetailState()
    data class Error(val message: String) : SeriesDetailState()
    data class TmdbSuccess(
        var media: TmdbMedia,
        var iptvSeriesId: String?,
        var seriesInfo: XtreamSeriesInfoResponse?
    ) : SeriesDetailState()
}
