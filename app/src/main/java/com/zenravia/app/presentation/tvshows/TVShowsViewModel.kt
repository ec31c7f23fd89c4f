package com.zenravia.app.presentation.tvshows

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import android.app.Application
import app.media.TvCategory
import com.zenravia.app.data.local.AppDatabase
import com.zenravia.app.data.local.M3UDataManager
import com.zenravia.app.data.local.entity.CategoryEntity
import com.zenravia.app.data.local.entity.ChannelEntity
import com.zenravia.app.data.repository.IPTVRepository
import com.zenravia.app.data.repository.TmdbRepository
import com.zenravia.app.domain.model.TmdbMedia
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class TVShowsViewModel @Inject constructor(
    private val application: Application,
    private val tmdbRepository: TmdbRepository,
    private val iptvRepository: IPTVRepository,
    private val database: AppDatabase
) : ViewModel() {
    
    private val _uiState = MutableStateFlow<TvShowsState>(TvShowsState.Loading)
    val uiState: StateFlow<TvShowsState> = _uiState.asStateFlow()

    // The load in progress. A newer load cancels it, so an older snapshot cannot land last.
    private var loadJob: Job? = null
    
    init {
        loadContent(true)
        
        // Listen for content reload events
        viewModelScope.launch {
            // This collector runs for the life of viewModelScope, so every reload event after init
            // triggers a load.
            iptvRepository.reloadEvents.collect { event ->
                android.util.Log.d("TVShowsViewModel", "Content reload event received from: ${event.source}, reloading TV shows content...")
                // Passing false keeps the current rows on screen during the reload if a Success is
                // already shown. Each event starts a new load, which cancels the one still
                // running, so the state ends with the newest load.
                loadContent(false)
            }
        }
    }
    
    fun loadContent(showLoading: Boolean) {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            try {
                // Show loading when requested or when no content is shown yet
                if (showLoading || _uiState.value !is TvShowsState.Success) {
                    _uiState.value = TvShowsState.Loading
                }
                
                val isM3ULogin = M3UDataManager.isM3ULogin(application)
                android.util.Log.d("TVShowsViewModel", "isM3ULogin = $isM3ULogin")
                
                if (isM3ULogin) {
                    // M3U Login: Use data from M3UDataManager
                    // If data not loaded yet, reload from database
                    if (!M3UDataManager.dataReady) {
                        // The database is read only when the in-memory M3U data is not ready. A
                        // failed reload ends this load with an Error and no rows.
                        val reloadSuccess = M3UDataManager.reloadDataFromDatabase(database)
                        if (!reloadSuccess) {
                            android.util.Log.e("TVShowsViewModel", "[M3U] Failed to reload from database")
                            _uiState.value = TvShowsState.Error("No TV shows found. Please log in again with your M3U playlist.")
                            return@launch
                        }
                    }
                    
                    // Use series channels from M3UDataManager
                    val seriesChannels = M3UDataManager.seriesChannels
                    android.util.Log.d("TVShowsViewModel", "[M3U] Got ${seriesChannels.size} series channels from M3UDataManager")
                    
                    // Generate TV show categories from series channel categoryIds
                    val categoryIds = seriesChannels.mapNotNull { it.categoryId?.ifEmpty { null } }.distinct().sorted()
                    val tvShowCategories = mutableListOf<TvCategory>()
                    
                    // Group series channels by category
                    val channelsByCategory = seriesChannels.groupBy { it.categoryId ?: "" }
                    
                    // Rows follow categoryIds, which are distinct and sorted as strings, so "10"
                    // comes before "9". Channels with a null or empty categoryId are skipped here
                    // because channelsByCategory files them under "", which "Other Shows" takes.
                    for (categoryId in categoryIds) {
                        val categoryShows = channelsByCategory[categoryId] ?: emptyList()
                        if (categoryShows.isNotEmpty()) {
                            // The row title is the raw categoryId string.
                            tvShowCategories.add(
                                TvCategory(
                                    title = categoryId,
                                    media = emptyList(),
                                    channels = categoryShows
                                )
                            )
                        }
                    }
                    
                    // Add shows with no category to "Other" category
                    val otherShows = channelsByCategory[""] ?: emptyList()
                    // "Other Shows" is appended after all named rows, so it is always last when
                    // present.
                    if (otherShows.isNotEmpty()) {
                        tvShowCategories.add(
                            TvCategory(
                                title = "Other Shows",
                                media = emptyList(),
                                channels = otherShows
                            )
                        )
                    }
                    
                    // Trending shows: first 5 shows with backdrops
                    val trendingShows = seriesChannels
                        .filter { !it.backdropUrl.isNullOrEmpty() }
                        .take(5)
                        .map { channel ->
                            TmdbMedia(
                                id = channel.id.toIntOrNull() ?: 0,
                                title = channel.name,
                                posterUrl = channel.logo ?: "",
                                backdropUrl = channel.backdropUrl ?: "",
                                overview = channel.plot,
                                voteAverage = channel.rating?.toDoubleOrNull() ?: 0.0,
                                mediaType = "tv",
                                releaseDate = channel.releaseDate,
                                runtime = null,
                                genres = emptyList(),
                                seasons = emptyList(),
                                iptvSeriesId = channel.id
                            )
                        }
                    
                    // Trending holds at most 5 shows, taken in source order from those with a
                    // non-empty backdropUrl. A non-numeric id becomes 0 and an unparsable rating
                    // becomes 0.0, so "7.5" gives 7.5 and "N/A" gives 0.0. iptvSeriesId keeps the
                    // original id string, and tvShows is always empty on this path.
                    _uiState.value = TvShowsState.Success(
                        heroShows = trendingShows,
                        tvShows = emptyList(),
                        categoryRows = tvShowCategories
                    )
                    android.util.Log.d("TVShowsViewModel", "[M3U] TV Shows loaded: ${tvShowCategories.size} category rows")
                    
                } else {
                    // Xtream Login: Use database with Series categories and Series streams
                    // Get Series categories from database
                    val seriesCategories = try {
                        // first() reads a single snapshot, so later database changes reach this
                        // screen only through reload events.
                        val categories = iptvRepository.getCategoriesByType("series").first()
                        android.util.Log.d("TVShowsViewModel", "[XTREAM] Loaded ${categories.size} Series categories from database")
                        categories.forEach { category: CategoryEntity ->
                            android.util.Log.d("TVShowsViewModel", "[XTREAM] Series Category: id=${category.id}, name=${category.name}")
                        }
                        categories
                    } catch (e: Exception) {
                        android.util.Log.e("TVShowsViewModel", "[XTREAM] Failed to load Series categories: ${e.message}", e)
                        // A failed read yields an empty list rather than an Error, so the screen
                        // can end in Success with no rows.
                        emptyList()
                    }
                    
                    // Get Series streams from database
                    val seriesStreams = try {
                        val streams = iptvRepository.getSeriesChannels().first()
                        android.util.Log.d("TVShowsViewModel", "[XTREAM] Loaded ${streams.size} Series streams from database")
                        streams.take(5).forEach { stream ->
                            android.util.Log.d("TVShowsViewModel", "[XTREAM] Series Stream: id=${stream.id}, name=${stream.name}, categoryId=${stream.categoryId}")
                        }
                        streams
                    } catch (e: Exception) {
                        // Streams use the same fallback, and with no streams every category row is
                        // skipped as empty.
                        android.util.Log.e("TVShowsViewModel", "[XTREAM] Failed to load Series streams: ${e.message}", e)
                        emptyList()
                    }
                    
                    // Generate TV show categories from Series streams (which have categoryId) and Series categories
                    val tvShowCategories = mutableListOf<TvCategory>()
                    
                    // Group Series streams by their categoryId
                    val channelsByCategory = seriesStreams.groupBy { it.categoryId ?: "" }
                    android.util.Log.d("TVShowsViewModel", "[XTREAM] Streams grouped into ${channelsByCategory.size} unique categories")
                    channelsByCategory.keys.take(10).forEach { catId ->
                        android.util.Log.d("TVShowsViewModel", "[XTREAM] Category key '$catId' has ${channelsByCategory[catId]?.size ?: 0} streams")
                    }
                    
                    // Convert to TvCategory format based on Series categories
                    for (category: CategoryEntity in seriesCategories) {
                        // Rows follow the order of seriesCategories. A stream whose categoryId
                        // matches no category id appears in no row, unless that id is null or
                        // empty, in which case it lands in "Other Shows".
                        val categoryShows = channelsByCategory[category.id] ?: emptyList()
                        android.util.Log.d("TVShowsViewModel", "[XTREAM] Category '${category.name}' (id=${category.id}) has ${categoryShows.size} streams")
                        if (categoryShows.isNotEmpty()) {
                            tvShowCategories.add(
                                TvCategory(
                                    title = category.name,
                                    media = emptyList(),
                                    channels = categoryShows
                                )
                            )
                        }
                    }
                    
                    // Add streams with no category to "Other" category
                    val otherShows = channelsByCategory[""] ?: emptyList()
                    if (otherShows.isNotEmpty()) {
                        tvShowCategories.add(
                            TvCategory(
                                title = "Other Shows",
                                media = emptyList(),
                                channels = otherShows
                            )
                        )
                    }
                    
                    // Get trending shows (first 5 shows with backdrops)
                    val trendingShows = seriesStreams
                        .filter { !it.backdropUrl.isNullOrEmpty() }
                        .take(5)
                        .map { stream: ChannelEntity ->
                            TmdbMedia(
                                id = stream.id.toIntOrNull() ?: 0,
                                title = stream.name,
                                posterUrl = stream.logo ?: "",
                                backdropUrl = stream.backdropUrl ?: "",
                                overview = stream.plot,
                                voteAverage = stream.rating?.toDoubleOrNull() ?: 0.0,
                                mediaType = "tv",
                                releaseDate = stream.releaseDate,
                                runtime = null,
                                genres = emptyList(),
                                seasons = emptyList(),
                                iptvSeriesId = stream.id
                            )
                        }
                    
                    // The result has the same shape as on the M3U path: trending is capped at 5
                    // and tvShows is always empty.
                    _uiState.value = TvShowsState.Success(
                        heroShows = trendingShows,
                        tvShows = emptyList(),
                        categoryRows = tvShowCategories
                    )
                }
                
            } catch (e: Exception) {
                // A load cancelled by a newer one leaves the state to it.
                if (e is CancellationException) throw e
                // Any exception not caught above replaces the state with Error, dropping rows
                // already shown. The fallback text covers exceptions that have a null message.
                _uiState.value = TvShowsState.Error(e.message ?: "Failed to load content")
            }
        }
    }
}
