package com.zenravia.app.presentation.catchup

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenravia.app.data.repository.IPTVRepository
import com.zenravia.app.data.repository.TmdbRepository
import com.zenravia.app.data.repository.TvmazeRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * ViewModel for the Catch-Up TV screen.
 * Loads catch-up channels that have an EPG id and fills in missing logos
 * with TVmaze show posters (best-effort, silent-fail).
 *
 * Channels are grouped into category tabs by their own categoryId.
 */
@HiltViewModel
class CatchUpViewModel @Inject constructor(
    private val iptvRepository: IPTVRepository,
    private val tmdbRepository: TmdbRepository,
    private val tvmazeRepository: TvmazeRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow<CatchUpUiState>(CatchUpUiState.Loading)
    val uiState: StateFlow<CatchUpUiState> = _uiState.asStateFlow()

    init {
        // Initial load — shows loading spinner on first entry.
        loadCatchUpContent(showLoading = true)

        // Reload channels in place on every content-reload event.
        // `showLoading = false` keeps an already-rendered grid visible
        // instead of flashing Loading.
        viewModelScope.launch {
            // Each event starts a separate load without awaiting the previous one, so overlapping
            // loads can run; whichever finishes last sets the state.
            iptvRepository.reloadEvents.collect {
                loadCatchUpContent(showLoading = false)
            }
        }
    }

    fun loadCatchUpContent(showLoading: Boolean) {
        viewModelScope.launch {
            // A grid already in Success stays visible on silent reloads, but from Loading or Error
            // the spinner is still shown.
            if (showLoading || _uiState.value !is CatchUpUiState.Success) {
                _uiState.value = CatchUpUiState.Loading
            }
            try {
                // A failed channel read becomes an empty list, so it ends in an empty Success
                // rather than Error.
                val rawChannels = try {
                    iptvRepository.observeCatchUpChannels().first()
                } catch (e: Exception) {
                    emptyList()
                }

                // Only channels with a non-empty EPG id are kept, capped at the first 50 in
                // repository order.
                val channels = rawChannels
                    .filter { !it.epgId.isNullOrEmpty() }
                    .take(50)

                val needsPoster = channels.filter { it.logo.isNullOrEmpty() }

                // TVmaze show posters for channels without a logo.
                val tvmazePosters = if (needsPoster.isEmpty()) emptyMap()
                    else try {
                        tvmazeRepository.getChannelLogos(needsPoster.map { it.name })
                    } catch (e: Exception) {
                        emptyMap()
                    }

                val withLogos = channels.map { channel ->
                    if (channel.logo.isNullOrEmpty()) {
                        // Posters are keyed by channel name, so channels sharing a name get the
                        // same poster.
                        val url = tvmazePosters[channel.name]
                        // An empty poster URL counts as no poster and leaves the channel
                        // unchanged.
                        if (!url.isNullOrEmpty()) channel.copy(logo = url) else channel
                    } else channel
                }
                // Channels still without a logo are kept as well.
                val catchUpChannels = withLogos.filter { it.logo.isNullOrEmpty() || it.logo.isNotEmpty() }

                // "All" is the unfiltered list; the tabs come from each
                // channel's categoryId.
                val channelsByCategory = catchUpChannels.groupBy {
                    // Channels with a null categoryId share one "Uncategorized" tab.
                    it.categoryId ?: "Uncategorized"
                }

                // Every load, including silent reloads, resets the selected tab to "All".
                _uiState.value = CatchUpUiState.Success(
                    catchUpChannels  = catchUpChannels,
                    channelsByCategory = channelsByCategory,
                    selectedCategory = "All"
                )

            } catch (e: Exception) {
                _uiState.value = CatchUpUiState.Error(e.message ?: "Failed to load catch-up content")
            }
        }
    }

    /**
     * Ignored unless content is loaded; a selection made during Loading or Error is dropped.
     */
    fun selectCategory(category: String) {
        val current = _uiState.value
        if (current is CatchUpUiState.Success) {
            _uiState.value = current.copy(selectedCategory = category)
        }
    }
}
