/*
 * Represents the home screen's state as either a loading marker or one snapshot holding channel
 * and media lists plus the selected section.
 */
package com.zenravia.app.presentation.home

import com.zenravia.app.data.local.entity.ChannelEntity
import com.zenravia.app.domain.model.TmdbMedia

/**
 * Being sealed, a `when` over HomeState can cover Loading and Success exhaustively without an else
 * branch.
 */
sealed class HomeState {
    object Loading : HomeState()
    data class Success(
        val featuredChannels: List<ChannelEntity>,
        val heroMedia: List<TmdbMedia>,
        val trendingMovies: List<TmdbMedia>,
        val onAirTV: List<TmdbMedia>,
        val watchLiveTV: List<ChannelEntity>,
        val vodStreams: List<ChannelEntity>,
        val seriesStreams: List<ChannelEntity>,
        val allLiveChannels: List<ChannelEntity>,
        val selectedSection: String,
    ) : HomeState()
}
