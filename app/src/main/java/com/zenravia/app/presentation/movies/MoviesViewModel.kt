/*
 * Builds one screen state from two sources: trending titles for a hero slider and a "Trending Now"
 * row, and VOD channel rows grouped by category. The channel rows come either from the in-memory
 * M3U store or from the categories and streams stored for an Xtream login. Every load runs as one
 * coroutine held in loadJob, and starting a new load cancels the current one. The init block
 * starts the first load and then reloads silently each time the repository emits a reload event.
 * The M3U path also depends on the shared M3UDataManager state (dataReady, vodChannels), which it
 * may refill from the database first.
 */
package com.zenravia.app.presentation.movies

import android.app.Application
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.media.CategoryRow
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

/**
 * Builds the movie home screen: a hero slider plus category rows, from either M3U data or Xtream
 * data stored in the database, exposed as one MoviesState.
 */
@HiltViewModel
class MoviesViewModel @Inject constructor(
    private val application: Application,
    private val tmdbRepository: TmdbRepository,
    private val iptvRepository: IPTVRepository,
    private val database: AppDatabase
) : ViewModel() {

    /**
     * Starts as Loading before the first load has run, and only loadContent writes to it.
     */
    private val _uiState = MutableStateFlow<MoviesState>(MoviesState.Loading)
    val uiState: StateFlow<MoviesState> = _uiState.asStateFlow()

    // The load in progress. A newer load cancels it, so an older snapshot cannot land last.
    private var loadJob: Job? = null

    /**
     * The first load shows the spinner, while loads caused by reload events keep an existing
     * Success visible until new rows replace it.
     */
    init {
        loadContent(true)
        
        // Listen for content reload events
        viewModelScope.launch {
            // The event's content is ignored, so every emission starts a full reload; the
            // collector runs until viewModelScope is cleared.
            iptvRepository.reloadEvents.collect { event ->
                loadContent(showLoading = false)
            }
        }
    }

    /**
     * With showLoading false, a Success screen stays up during the reload, but an Error or Loading
     * state is still reset to Loading.
     */
    fun loadContent(showLoading: Boolean) {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            try {
                // Only show loading if explicitly requested or if we're not in success state
                if (showLoading || _uiState.value !is MoviesState.Success) {
                    _uiState.value = MoviesState.Loading
                }

                // 1. Fetch Trending Movies for Hero Slider
                val trendingResult = try {
                    // A failed Result and a thrown exception both give an empty list, so a
                    // trending outage only removes the hero slider and the trending row, while the
                    // channel rows still load.
                    tmdbRepository.getTrendingMovies().getOrNull() ?: emptyList()
                } catch (e: Exception) {
                    emptyList<TmdbMedia>()
                }
                // For example, 20 trending titles with 3 lacking a backdrop leave 17, and the
                // slider takes the first 5 of those.
                val heroSliderMovies = trendingResult.filter { it.backdropUrl.isNotEmpty() }.take(5)

                // 2. Check login type
                val isM3ULogin = M3UDataManager.isM3ULogin(application)
                
                if (isM3ULogin) {
                    // M3U PLAYLIST MODE: Get VOD channels from M3UDataManager
                    // Ensure data is loaded into memory
                    if (!M3UDataManager.dataReady) {
                        // This runs only when the in-memory data isn't ready; if the database
                        // refill fails, the screen shows an error and no Success is built.
                        val reloaded = M3UDataManager.reloadDataFromDatabase(database)
                        if (!reloaded) {
                            Log.e("MoviesViewModel", "[M3U] Failed to reload from database")
                            _uiState.value = MoviesState.Error("No movies found. Please log in again with your M3U playlist.")
                            return@launch
                        }
                    }
                    
                    // The ID list below compares IDs as strings, so the rows come out in the order
                    // "1", "10", "2" rather than numeric order.
                    val vodChannels = M3UDataManager.vodChannels
                    
                    // Extract unique category IDs from VOD channels
                    val uniqueCategoryIds = vodChannels
                        .mapNotNull { it.categoryId?.toString() }
                        .distinct()
                        .sorted()
                    
                    val categoryRows = mutableListOf<CategoryRow>()
                    
                    // Add trending row first
                    if (trendingResult.isNotEmpty()) {
                        // This row holds up to 30 TMDB titles, including those without a backdrop,
                        // and always comes before the channel rows.
                        categoryRows.add(
                            CategoryRow(
                                categoryName = "Trending Now",
                                movies = trendingResult.take(30),
                                channels = emptyList()
                            )
                        )
                    }
                    
                    // Group channels by category ID
                    val streamsByCategory = vodChannels.groupBy { it.categoryId?.toString() ?: "" }
                    
                    // Add each VOD category as a row (using category IDs from channels)
                    uniqueCategoryIds.forEach { categoryId ->
                        val streams = streamsByCategory[categoryId] ?: emptyList()
                        // Each row is titled with the raw category ID, because this path has no
                        // category names.
                        if (streams.isNotEmpty()) {
                            categoryRows.add(
                                CategoryRow(
                                    categoryName = categoryId, // Use ID as name
                                    movies = emptyList(),
                                    channels = streams
                                )
                            )
                        }
                    }
                    
                    // Add uncategorized channels as "Other Movies"
                    val uncategorized = streamsByCategory[""] ?: emptyList()
                    // Channels with a null categoryId are grouped under the "" key, which the ID
                    // list leaves out, so they appear only in this last row.
                    if (uncategorized.isNotEmpty()) {
                        categoryRows.add(
                            CategoryRow(
                                categoryName = "Other Movies",
                                movies = emptyList(),
                                channels = uncategorized
                            )
                        )
                    }
                    
                    // Success is published even when every list is empty, so an empty playlist
                    // shows an empty screen, not an error.
                    _uiState.value = MoviesState.Success(
                        heroMovies = heroSliderMovies,
                        categoryRows = categoryRows
                    )
                    
                } else {
                    // XTREAM CODES MODE: Load categories and streams from the database
                    val storedCategories = try {
                        // first() takes one snapshot of the flow rather than observing it. Later
                        // changes arrive through reloadEvents.
                        iptvRepository.getCategoriesByType("vod").first()
                    } catch (e: Exception) {
                        // A failure here is logged and leaves no categories, so only streams with
                        // no categoryId still appear, in "Other Movies".
                        Log.e("MoviesViewModel", "[XTREAM] Failed to load VOD categories: ${e.message}", e)
                        emptyList<CategoryEntity>()
                    }

                    // Each query fails on its own, so one failing does not discard the other's
                    // result.
                    val storedStreams = try {
                        iptvRepository.getVodChannels().first()
                    } catch (e: Exception) {
                        Log.e("MoviesViewModel", "[XTREAM] Failed to load VOD streams: ${e.message}", e)
                        emptyList<ChannelEntity>()
                    }

                    val categoryRows = mutableListOf<CategoryRow>()

                    if (trendingResult.isNotEmpty()) {
                        categoryRows.add(
                            CategoryRow(
                                categoryName = "Trending Now",
                                movies = trendingResult.take(30),
                                channels = emptyList()
                            )
                        )
                    }

                    // Stream categoryIds are used as stored, and they must equal a category's id
                    // exactly to join its row.
                    val streamsByCategory = storedStreams.groupBy { it.categoryId ?: "" }

                    // Rows follow the order of the stored categories and use their names; streams
                    // whose categoryId matches no stored category appear in no row.
                    storedCategories.forEach { category ->
                        val streams = streamsByCategory[category.id] ?: emptyList()
                        if (streams.isNotEmpty()) {
                            categoryRows.add(
                                CategoryRow(
                                    categoryName = category.name,
                                    movies = emptyList(),
                                    channels = streams
                                )
                            )
                        }
                    }

                    // Only streams with a null categoryId reach this row, which always comes last.
                    val uncategorized = streamsByCategory[""] ?: emptyList()
                    if (uncategorized.isNotEmpty()) {
                        categoryRows.add(
                            CategoryRow(
                                categoryName = "Other Movies",
                                movies = emptyList(),
                                channels = uncategorized
                            )
                        )
                    }

                    // As in the M3U path, an empty result is still a Success.
                    _uiState.value = MoviesState.Success(
                        heroMovies = heroSliderMovies,
                        categoryRows = categoryRows
                    )
                }

            } catch (e: Exception) {
                // A load cancelled by a newer one leaves the state to it.
                if (e is CancellationException) throw e
                // Any other failure replaces the screen with an Error, using the exception message
                // or a fixed fallback text when there is none.
                _uiState.value = MoviesState.Error(e.message ?: "Failed to load content")
            }
        }
    }
}
