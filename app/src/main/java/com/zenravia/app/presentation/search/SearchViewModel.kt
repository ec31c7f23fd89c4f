/*
 * Runs a debounced search screen and publishes its progress through one state flow as Idle,
 * Loading, NoResults, Results or Error. Each query change shows Loading at once, cancels any
 * pending search, and after a short delay asks the repository for results. The search context is
 * copied from the current state into each new state, so initializeSearch sets the context that
 * later searches use. Cache refreshes and media updates go to the repository in background
 * coroutines, and their failures are swallowed.
 */
package com.zenravia.app.presentation.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenravia.app.data.repository.SearchRepository
import com.zenravia.app.domain.model.TmdbMedia
import com.zenravia.app.domain.search.SearchContext
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class SearchViewModel @Inject constructor(
    private val repository: SearchRepository
) : ViewModel() {

    private val mutableUiState = MutableStateFlow<SearchState>(
        SearchState.Idle(SearchContext.HOME)
    )
    val uiState: StateFlow<SearchState> = mutableUiState.asStateFlow()

    /**
     * Holds only the latest search coroutine, so a new query or a reset can cancel it.
     */
    private var searchJob: Job? = null
    // Debounce delay before a search is started
    private val debounceMillis = 200L

    fun initializeSearch(context: SearchContext, tmdbMedia: List<TmdbMedia>? = null) {
        // Initialize with idle state
        mutableUiState.value = SearchState.Idle(context)
        tmdbMedia?.let { updateTmdbMedia(it) }

        // Refresh the repository cache in the background
        viewModelScope.launch(Dispatchers.IO) {
            try {
                repository.refreshCache()
            } catch (e: Exception) {
                // Failures are ignored
            }
        }
    }

    fun onSearchQueryChanged(query: String) {
        // The context comes from whichever state is current, so it stays as set by
        // initializeSearch, or HOME by default.
        val context = mutableUiState.value.context

        // Immediately show loading
        mutableUiState.value = SearchState.Loading(query, context)

        // Cancel previous search
        searchJob?.cancel()

        // If query is empty, return to idle
        if (query.isBlank()) {
            // A blank query such as "   " never reaches the repository, and the Loading state set
            // just above is replaced by Idle straight away.
            mutableUiState.value = SearchState.Idle(context)
            return
        }

        // Debounce: wait before performing search
        searchJob = viewModelScope.launch(Dispatchers.IO) {
            // Cancelling during this delay drops the search, so typing "a" and then "ab" within
            // 200 ms searches only for "ab".
            delay(debounceMillis)
            performSearch(query, context)
        }
    }

    private suspend fun performSearch(query: String, context: SearchContext) {
        withContext(Dispatchers.IO) {
            try {
                val results = repository.search(query, context)

                // The repository call runs on IO, and the state is written on the main dispatcher
                // once results arrive.
                withContext(Dispatchers.Main) {
                    if (results.isEmpty()) {
                        mutableUiState.value = SearchState.NoResults(
                            query = query,
                            context = context,
                            message = getEmptyResultsMessage(context)
                        )
                    } else {
                        mutableUiState.value = SearchState.Results(
                            query = query,
                            context = context,
                            results = results,
                            resultCount = results.size
                        )
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    // When the exception has no message, the text becomes "Search error: Unknown
                    // error".
                    mutableUiState.value = SearchState.Error(
                        query = query,
                        context = context,
                        message = "Search error: ${e.message ?: "Unknown error"}"
                    )
                }
            }
        }
    }

    /**
     * Goes back to Idle while keeping the current context.
     */
    fun resetSearch() {
        val context = mutableUiState.value.context
        mutableUiState.value = SearchState.Idle(context)
        searchJob?.cancel()
    }

    private fun getEmptyResultsMessage(context: SearchContext): String {
        return when (context) {
            SearchContext.HOME -> "No results found across all content"
            SearchContext.LIVE_TV -> "No channels found matching your search"
            SearchContext.MOVIES -> "No movies found matching your search"
            SearchContext.TV_SHOWS -> "No TV shows found matching your search"
        }
    }

    /**
     * Callers get no signal of success or failure, because any exception from updateCache is
     * caught and dropped.
     */
    fun updateTmdbMedia(media: List<TmdbMedia>) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                repository.updateCache(tmdbMedia = media)
            } catch (e: Exception) {
                // Failures are ignored
            }
        }
    }
}
