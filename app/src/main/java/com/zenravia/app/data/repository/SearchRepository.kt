/*
 * Keeps in-memory lists of live, vod and series channels plus media, and hands them to
 * SearchRanker for ranking. refreshCache loads the channel lists from the database. updateCache
 * replaces any list it is given. search reads a type from the database when its list is still
 * null.
 */
package com.zenravia.app.data.repository

import app.media.SearchRanker
import app.media.SearchResult
import com.zenravia.app.data.local.AppDatabase
import com.zenravia.app.data.local.entity.ChannelEntity
import com.zenravia.app.domain.model.TmdbMedia
import com.zenravia.app.domain.search.SearchContext
import kotlinx.coroutines.flow.first
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Search repository that uses the RAM-first SearchRanker
 */
@Singleton
class SearchRepository @Inject constructor(
    private val database: AppDatabase
) {
    private val searchEngine = SearchRanker()
    
    // RAM cache of channels
    private var liveChannels: List<ChannelEntity>? = null
    /**
     * A null list means not loaded, so search queries that type on every call; an empty list is
     * kept as loaded.
     */
    private var vodChannels: List<ChannelEntity>? = null
    private var seriesChannels: List<ChannelEntity>? = null
    /**
     * Only updateCache sets this list; refreshCache leaves it unchanged.
     */
    private var tmdbMedia: List<TmdbMedia>? = null
    
    /**
     * Load all channels into RAM cache
     */
    suspend fun refreshCache() {
        // first() takes one emission, so later database changes are not seen until the next
        // refresh.
        liveChannels = database.channelDao().getChannelsByType("live").first()
        vodChannels = database.channelDao().getChannelsByType("vod").first()
        seriesChannels = database.channelDao().getChannelsByType("series").first()
    }
    
    /**
     * Search across all media types
     * Returns ranked results
     */
    suspend fun search(
        query: String,
        context: SearchContext,
        tmdbMedia: List<TmdbMedia>? = null
    ): List<SearchResult> {
        // Read from the database where the cache is empty
        val live = liveChannels ?: database.channelDao().getChannelsByType("live").first()
        val vod = vodChannels ?: database.channelDao().getChannelsByType("vod").first()
        val series = seriesChannels ?: database.channelDao().getChannelsByType("series").first()
        // A list passed to this call takes precedence without replacing the cached one; with
        // neither, the media list is empty.
        val media = tmdbMedia ?: this.tmdbMedia ?: emptyList()
        
        return searchEngine.search(
            query = query,
            context = context,
            liveChannels = live,
            vodStreams = vod,
            seriesStreams = series,
            tmdbMedia = media
        )
    }
    
    /**
     * Update cache with new data
     */
    suspend fun updateCache(
        liveChannels: List<ChannelEntity>? = null,
        vodStreams: List<ChannelEntity>? = null,
        seriesStreams: List<ChannelEntity>? = null,
        tmdbMedia: List<TmdbMedia>? = null
    ) {
        // Null arguments leave that list unchanged, so callers can update one type at a time.
        liveChannels?.let { this.liveChannels = it }
        vodStreams?.let { this.vodChannels = it }
        seriesStreams?.let { this.seriesChannels = it }
        tmdbMedia?.let { this.tmdbMedia = it }
    }
}
