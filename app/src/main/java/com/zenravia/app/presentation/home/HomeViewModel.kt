/*
 * Builds the home screen state from the IPTV channel lists plus TMDB and TVMaze media, and
 * publishes it as one HomeState through a StateFlow. Content loads on creation and again on each
 * IPTV reload event. Each source is read inside its own try, so one failing source becomes an
 * empty list instead of failing the whole load.
 */
package com.zenravia.app.presentation.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenravia.app.data.repository.IPTVRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val iptvRepository: IPTVRepository,
    private val tmdbRepository: com.zenravia.app.data.repository.TmdbRepository,
    private val tvmazeRepository: com.zenravia.app.data.repository.TvmazeRepository
) : ViewModel() {

    /**
     * Starts in Loading, so the screen shows a loading state before the first load finishes.
     */
    private val _uiState = MutableStateFlow<HomeState>(HomeState.Loading)
    val uiState: StateFlow<HomeState> = _uiState.asStateFlow()

    init {
        loadContent(showLoading = true)

        // Reloads triggered by the repository pass showLoading = false, so existing content stays
        // visible while it refreshes.
        viewModelScope.launch {
            iptvRepository.reloadEvents.collect {
                loadContent(showLoading = false)
            }
        }
    }

    fun loadContent(showLoading: Boolean) {
        viewModelScope.launch {
            // Loading is forced when asked for, or when no Success has been shown yet; otherwise
            // the current Success stays until the new one replaces it.
            if (showLoading || _uiState.value !is HomeState.Success) _uiState.value = HomeState.Loading
            
            try {
                // Gather data with fail-safe error handling
                val channels = try { iptvRepository.getLiveChannels().first() } catch(e: Exception) { emptyList<com.zenravia.app.data.local.entity.ChannelEntity>() }
                val vodStreams = try { iptvRepository.getVodChannels().first() } catch(e: Exception) { emptyList<com.zenravia.app.data.local.entity.ChannelEntity>() }
                val seriesStreams = try { iptvRepository.getSeriesChannels().first() } catch(e: Exception) { emptyList<com.zenravia.app.data.local.entity.ChannelEntity>() }
                
                // Gather data safely using the Result<> wrapper
                val trendingMovies = try { tmdbRepository.getTrendingMovies().getOrNull() ?: emptyList() } catch(e: Exception) { emptyList() }
                val onAirTv = try { tmdbRepository.getOnAirTV().getOrNull() ?: emptyList() } catch(e: Exception) { emptyList() }
                val trendingTv = try { tmdbRepository.getTrendingTV().getOrNull() ?: emptyList() } catch(e: Exception) { emptyList() }
                // Prefers channels that have a logo. If none of them has one, the first five
                // channels are used as they are. For example, two channels with logos out of forty
                // gives those two.
                val featuredChannels = channels.filter { !it.logo.isNullOrEmpty() }.take(5).ifEmpty { channels.take(5) }
                
                // Movies come first in the sum, so trending movies fill the five hero slots before
                // TV items.
                val tmdbMedia = (trendingMovies + trendingTv).filter { it.backdropUrl.isNotEmpty() && it.posterUrl.isNotEmpty() }.take(5)

                // Fetch from TVMaze (fallback/supplement to TMDB for hero)
                val tvmazeShows = try { 
                    tvmazeRepository.getLiveTvShowsForBanner().getOrNull()?.filter { it.backdropUrl.isNotEmpty() && it.posterUrl.isNotEmpty() } ?: emptyList() 
                } catch(e: Exception) { emptyList() }
                
                // Combine TMDB and TVMaze for FeaturedMedia (Hero section)
                val combinedMedia = (tmdbMedia + tvmazeShows.take(5)).filter { it.backdropUrl.isNotEmpty() && it.posterUrl.isNotEmpty() }.take(10)
                
                // Home screen shows 30 random channels; only these get missing logos fetched
                val topChannels = channels.shuffled().take(30)
                // Logo lookup is limited to the random sample of up to 30 channels shown on the
                // home screen, and the call is skipped when every sampled channel already has a
                // logo.
                val missingLogoChannels = topChannels.filter { it.logo.isNullOrEmpty() }
                
                val fetchedLogos = if (missingLogoChannels.isNotEmpty()) {
                    try {
                        tvmazeRepository.getChannelLogos(missingLogoChannels.map { it.name })
                    } catch(e: Exception) { emptyMap() }
                } else emptyMap()

                val finalHomeChannels = topChannels.map { channel ->
                    if (channel.logo.isNullOrEmpty()) {
                        // Fetched logos are matched by channel name, so channels that share a name
                        // get the same logo.
                        val rawLogoUrl = fetchedLogos[channel.name]
                        if (!rawLogoUrl.isNullOrEmpty()) {
                            channel.copy(logo = rawLogoUrl)
                        } else channel
                    } else channel
                }

                _uiState.value = HomeState.Success(
                    featuredChannels = featuredChannels,
                    heroMedia = combinedMedia,
                    trendingMovies = trendingMovies.take(20),
                    onAirTV = onAirTv.take(20),
                    watchLiveTV = finalHomeChannels,
                    vodStreams = vodStreams,
                    seriesStreams = seriesStreams,
                    allLiveChannels = channels,
                    selectedSection = "HOME"
                )
            } catch (e: Exception) {
                // Any failure outside the per-source guards still ends in an empty Success rather
                // than leaving the screen in Loading.
                _uiState.value = HomeState.Success(emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), "HOME")
            }
        }
    }

    fun logout() {
        // Runs in viewModelScope, so the logout call is cancelled if the ViewModel is cleared
        // first.
        viewModelScope.launch {
            iptvRepository.logout()
        }
    }
}
