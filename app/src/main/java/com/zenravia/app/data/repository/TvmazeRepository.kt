package com.zenravia.app.data.repository

import com.zenravia.app.data.remote.api.TvmazeApiService
import com.zenravia.app.domain.model.TmdbMedia
import app.media.stripTags
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Repository for the TVmaze API.
 * Provides channel logos and TV shows for the Live TV banner.
 */
@Singleton
class TvmazeRepository @Inject constructor(
    private val apiService: TvmazeApiService
) {
    
    /**
     * Fetches a channel logo from TVmaze by searching for the channel name.
     * Uses channel name as search query to find shows on that channel.
     * On failure a successful result holding null is returned.
     */
    suspend fun getChannelLogo(channelName: String): Result<String?> = try {
        val shows = apiService.searchShows(channelName)
        // Only the top search hit is considered.
        Result.success(shows.firstOrNull()?.show?.let { show ->
            // Prefer the network logo, fall back to the show image
            show.network?.image?.original ?: show.network?.image?.medium
                ?: show.image?.medium ?: show.image?.original
        })
    } catch (e: Exception) {
        Result.success(null)
    }
    
    /**
     * Batch fetch channel logos for multiple channels
     */
    suspend fun getChannelLogos(channelNames: List<String>): Map<String, String?> {
        // Each name triggers its own request in turn; a repeated name is fetched again but keeps a
        // single map entry.
        return channelNames.associateWith { channelName ->
            getChannelLogo(channelName).getOrNull()
        }
    }
    
    /**
     * Fetches TV shows with backdrop and poster images for the Live TV banner.
     * Searches for popular TV channel names as search queries to find actual live TV shows.
     */
    suspend fun getLiveTvShowsForBanner(): Result<List<TmdbMedia>> = try {
        val tvShows = mutableListOf<TmdbMedia>()
        
        // List of popular TV channels to search for
        val popularChannels = listOf("NBC", "CBS", "ABC", "Fox", "CNN", "HBO", "ESPN")
        
        for (channelName in popularChannels) {
            // Checked before each channel's requests, so no further calls are made once five items
            // are collected and the list never exceeds five.
            if (tvShows.size >= 5) break // Stop after 5 items
            
            // Search for shows on this channel
            val show = try {
                // Only the top search hit per channel is used; a failed search or no hits skips
                // that channel.
                apiService.searchShows(channelName).firstOrNull()?.show
            } catch (e: Exception) {
                null
            } ?: continue
            
            // Without images the show is still used
            val images = try {
                apiService.getShowImages(show.id)
            } catch (e: Exception) {
                emptyList()
            }
            
            val tvMedia = try {
                // Background (wide) image
                val backgroundImage = images.firstOrNull { it.type == "background" }
                
                // Get background URL - prefer original resolution, then medium, then show image
                val backdropUrl = backgroundImage?.resolutions?.original?.url
                    ?: backgroundImage?.resolutions?.medium?.url
                    ?: show.image?.original
                    ?: ""
                
                // Get poster URL from show image
                val posterUrl = show.image?.medium
                    ?: show.image?.original
                    ?: ""
                
                // Get the actual network/channel name
                val actualChannelName = show.network?.name 
                    ?: show.webChannel?.name 
                    ?: channelName
                
                // The title joins the network name and the show name, e.g. "NBC - <show name>";
                // the channel query is used only when neither a network nor a web channel is
                // known.
                TmdbMedia(
                    id = show.id,
                    title = "$actualChannelName - ${show.name}",
                    posterUrl = posterUrl,
                    backdropUrl = backdropUrl,
                    overview = show.summary?.let { stripTags(it) }
                        ?: "Live TV show from $actualChannelName",
                    voteAverage = show.rating?.average,
                    mediaType = "tv",
                    releaseDate = null,
                    runtime = null,
                    genres = listOf("Live TV", actualChannelName),
                    seasons = emptyList()
                )
            } catch (e: Exception) {
                null
            }
            
            if (tvMedia != null) {
                tvShows.add(tvMedia)
            }
        }
        
        // If we didn't get 5 items, fetch popular TV shows as fallback
        if (tvShows.size < 5) {
            val fallbackQueries = listOf("News", "Sports", "Drama", "Comedy", "Documentary")
            
            for (query in fallbackQueries) {
                if (tvShows.size >= 5) break
                
                val show = try {
                    apiService.searchShows(query).firstOrNull()?.show
                } catch (e: Exception) {
                    null
                } ?: continue
                
                // The same show can come back for different fallback queries, so ids already in
                // the list are skipped to keep the banner free of repeats.
                if (tvShows.any { it.id == show.id }) continue
                
                val tvMedia = try {
                    TmdbMedia(
                        id = show.id,
                        title = show.name,
                        posterUrl = show.image?.medium ?: show.image?.original ?: "",
                        backdropUrl = show.image?.original ?: "",
                        overview = show.summary?.let { stripTags(it) }
                            ?: "Popular $query show",
                        voteAverage = show.rating?.average,
                        mediaType = "tv",
                        releaseDate = null,
                        runtime = null,
                        genres = listOf(query),
                        seasons = emptyList()
                    )
                } catch (e: Exception) {
                    null
                }
                
                if (tvMedia != null) {
                    tvShows.add(tvMedia)
                }
            }
        }
        
        // The list may hold fewer than five items, or none, and is still a success, since every
        // per-channel and per-query failure is caught inside the loops.
        Result.success(tvShows)
    } catch (e: Exception) {
        Result.failure(e)
    }
}
