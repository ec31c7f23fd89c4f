/*
 * Drives the Live TV screen by exposing state flows for the loaded categories and channels, the
 * selected category, the selected channel and its current program, EPG entries, mini-player
 * visibility and a clock that ticks each minute. Construction starts a full load and the clock,
 * then reloads silently whenever the repository emits a reload event. Loading takes one of two
 * paths: M3U logins build categories from the in-memory channel list of M3UDataManager, and other
 * logins read categories and channels from the repository and start an EPG fetch. After each load
 * the chosen category is re-applied through selectCategory, which narrows the Success state's
 * channel list to that category.
 */
package com.zenravia.app.presentation.livetv

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenravia.app.cast.CastManager
import com.zenravia.app.data.local.AppDatabase
import com.zenravia.app.data.local.M3UDataManager
import com.zenravia.app.data.local.PreferencesManager
import com.zenravia.app.data.local.entity.CategoryEntity
import com.zenravia.app.data.local.entity.ChannelEntity
import com.zenravia.app.data.repository.IPTVRepository
import com.zenravia.app.domain.model.EPGProgram
import com.zenravia.app.recording.RecordingManager
import com.zenravia.app.util.EPGParser
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

/**
 * ViewModel for Live TV screen
 * Manages category, channel and EPG state
 */
@HiltViewModel
class LiveTvViewModel @Inject constructor(
    private val application: android.app.Application,
    private val iptvRepository: IPTVRepository,
    private val database: AppDatabase,
    @Named("default") private val okHttpClient: OkHttpClient,
    private val epgParser: EPGParser,
    private val preferencesManager: PreferencesManager,
    val castManager: CastManager,
    val recordingManager: RecordingManager
) : ViewModel() {
    
    /**
     * Starts as Loading; loadContent moves it to Success or Error, while selectCategory only
     * replaces the channel list of a Success state via copy, so its categories stay as last
     * loaded.
     */
    private val _uiState = MutableStateFlow<LiveTvState>(LiveTvState.Loading)
    val uiState: StateFlow<LiveTvState> = _uiState.asStateFlow()
    
    /**
     * Null means no category has been chosen yet, and the next load then picks the first one.
     * loadContent reads it at its start, so a category chosen before a reload survives the reload
     * if it still exists.
     */
    private val _selectedCategoryId = MutableStateFlow<String?>(null)
    val selectedCategoryId: StateFlow<String?> = _selectedCategoryId.asStateFlow()
    
    // Track selected channel
    private val _selectedChannelId = MutableStateFlow<String?>(null)
    val selectedChannelId: StateFlow<String?> = _selectedChannelId.asStateFlow()
    
    // Track channel data
    private val _selectedChannel = MutableStateFlow<ChannelEntity?>(null)
    /**
     * Set only by selectChannel and cleared by selectCategory on a category change; the minute
     * loop reads it to refresh the program.
     */
    val selectedChannel: StateFlow<ChannelEntity?> = _selectedChannel.asStateFlow()
    
    // Track current program for selected channel
    private val _currentProgram = MutableStateFlow<EPGProgram?>(null)
    /**
     * Holds either a repository lookup or a program passed to selectProgram; it is null when the
     * channel has no entry at the clock time or after a category change.
     */
    val currentProgram: StateFlow<EPGProgram?> = _currentProgram.asStateFlow()
    
    private val _miniPlayerVisible = MutableStateFlow(false)
    val miniPlayerVisible: StateFlow<Boolean> = _miniPlayerVisible.asStateFlow()
    
    // EPG data for programs
    private val _epgPrograms = MutableStateFlow<List<EPGProgram>>(emptyList())
    /**
     * Filled only by loadEPG with the entries returned after a successful fetch; it stays empty
     * when no EPG URL is set or the fetch fails.
     */
    val epgPrograms: StateFlow<List<EPGProgram>> = _epgPrograms.asStateFlow()
    
    // Current time for EPG filtering
    private val _currentTime = MutableStateFlow(System.currentTimeMillis())
    /**
     * Set at construction and then advanced only by the minute loop, so between ticks it can trail
     * wall time by up to 60 seconds.
     */
    val currentTime: StateFlow<Long> = _currentTime.asStateFlow()
    
    init {
        loadContent(showLoading = true)
        startCurrentTimeUpdates()
        
        // Listen for content reload events
        viewModelScope.launch {
            // The collector lives as long as viewModelScope, so every reload event during the
            // ViewModel's lifetime starts another loadContent coroutine.
            iptvRepository.reloadEvents.collect { event ->
                Log.d("LiveTvViewModel", "Content reload event received from: ${event.source}, reloading live TV content...")
                // Passing false keeps an already shown Success state on screen while data is
                // refreshed, so a reload does not flash the loading view.
                loadContent(showLoading = false)
            }
        }
    }
    
    /**
     * Both the entity and its id are stored: the id is exposed for the screen, and the minute loop
     * re-reads the entity to refresh its program. The lookup runs in a further coroutine, so
     * currentProgram changes after this call returns.
     */
    fun selectChannel(channel: ChannelEntity) {
        viewModelScope.launch {
            _selectedChannel.value = channel
            _selectedChannelId.value = channel.id
            updateCurrentProgram(channel.id)
        }
    }
    
    /**
     * Sets the shown program directly; the next minute tick or channel selection replaces it with
     * the repository lookup.
     */
    fun selectProgram(program: EPGProgram) {
        _currentProgram.value = program
    }
    
    // Update current time every minute
    private fun startCurrentTimeUpdates() {
        viewModelScope.launch {
            // Runs until viewModelScope is cancelled; delay suspends rather than blocking, so the
            // loop ends when the ViewModel is cleared.
            while (true) {
                kotlinx.coroutines.delay(60000) // Update every minute
                _currentTime.value = System.currentTimeMillis()
                
                // Update current program for selected channel
                _selectedChannel.value?.let { channel ->
                    updateCurrentProgram(channel.id)
                }
            }
        }
    }
    
    // Update current program for a channel
    private fun updateCurrentProgram(channelId: String) {
        viewModelScope.launch {
            // Uses the ticked clock instead of System time, so the lookup matches the currentTime
            // value the screen sees. For example, a channel selected 40 seconds after a tick is
            // looked up at that tick's timestamp.
            val currentTime = _currentTime.value
            val epgEntry = iptvRepository.getCurrentProgram(channelId, currentTime)
            
            // With no entry the channel has no current program, so none is shown.
            if (epgEntry == null) _currentProgram.value = null
            epgEntry?.let {
                // Maps the repository entry field by field into the domain EPGProgram that the
                // screen shows.
                _currentProgram.value = EPGProgram(
                    channelId = it.channelId,
                    title = it.title,
                    startTime = it.startTime,
                    endTime = it.endTime,
                    description = it.description
                )
            }
        }
    }
    
    private fun loadContent(showLoading: Boolean) {
        viewModelScope.launch {
            try {
                // Show loading state unless content is already shown and this is a silent reload
                if (showLoading || _uiState.value !is LiveTvState.Success) {
                    _uiState.value = LiveTvState.Loading
                }
                
                // Captured before any suspension, so the auto-selection below compares against the
                // category chosen when this load began.
                val selectedCategory = _selectedCategoryId.value
                
                // M3U logins read their channels from M3UDataManager
                val isM3ULogin = M3UDataManager.isM3ULogin(application)
                
                // This branch returns early and never starts loadEPG, so its Success state carries
                // an empty EPG list.
                if (isM3ULogin) {
                    // Ensure M3UDataManager has data
                    if (!M3UDataManager.dataReady) {
                        // Try to reload from database
                        if (!M3UDataManager.reloadDataFromDatabase(database)) {
                            Log.e("LiveTvViewModel", "[M3U] Failed to reload from database")
                            // Both failure cases end in Error and skip category selection, so the
                            // stored selection ids stay as they were.
                            _uiState.value = LiveTvState.Error("No channels found. Please log in again with your M3U playlist.")
                            return@launch
                        }
                    }
                    
                    // Get live channels from M3UDataManager
                    val liveChannels = M3UDataManager.liveChannels
                    Log.d("LiveTvViewModel", "[M3U] Got ${liveChannels.size} live channels from M3UDataManager")
                    
                    if (liveChannels.isEmpty()) {
                        _uiState.value = LiveTvState.Error("No Live TV channels found in M3U playlist")
                        return@launch
                    }
                    
                    // Extract sorted distinct categories; channels without category go to "Uncategorized"
                    val distinctCategories = liveChannels
                        .map { it.categoryId ?: "Uncategorized" }
                        .distinct()
                        .sorted()
                    
                    // Debug: Check for channels without categories
                    val channelsWithoutCategory = liveChannels.filter { it.categoryId == null }
                    if (channelsWithoutCategory.isNotEmpty()) {
                        Log.d("LiveTvViewModel", "CHANNEL_DEBUG: Found ${channelsWithoutCategory.size} channels without category (will use 'Uncategorized')")
                        channelsWithoutCategory.take(5).forEach { channel ->
                            Log.d("LiveTvViewModel", "CHANNEL_DEBUG: Channel without category: ${channel.name}")
                        }
                    }
                    
                    Log.d("LiveTvViewModel", "CHANNEL_DEBUG: Total channels: ${liveChannels.size}, Categories: ${distinctCategories.size}")
                    Log.d("LiveTvViewModel", "CHANNEL_DEBUG: Category list: $distinctCategories")
                    
                    // The raw group value serves as both id and name. For example, channels in
                    // groups Sports, none and News give the ids News, Sports and Uncategorized, in
                    // that order after sorting.
                    val categories = distinctCategories.map { categoryId ->
                        CategoryEntity(id = categoryId, name = categoryId, type = "live")
                    }
                    
                    // The state first holds every live channel until selectCategory narrows it.
                    // Auto-selection has three cases: with no prior choice it picks the first
                    // category; a prior choice that still exists is re-applied and keeps its
                    // channel; a choice that no longer exists falls back to the first category,
                    // which clears the channel. With no categories, nothing is selected.
                    _uiState.value = LiveTvState.Success(categories, liveChannels, emptyList())
                    
                    // Handle auto-category selection
                    if (selectedCategory == null && categories.isNotEmpty()) {
                        selectCategory(categories.first().id)
                    } else if (selectedCategory != null) {
                        if (categories.any { it.id == selectedCategory }) {
                            selectCategory(selectedCategory)
                        } else if (categories.isNotEmpty()) {
                            selectCategory(categories.first().id)
                        }
                    }
                    
                    Log.d("LiveTvViewModel", "[M3U] Live TV loaded: ${categories.size} categories, ${liveChannels.size} channels")
                    return@launch
                }
                
                // Other logins load from the repository
                val categoriesFlow = iptvRepository.getCategoriesByType(type = "live")
                val channelsFlow = iptvRepository.getLiveChannels()
                // first() takes only the current emission of each flow, so later database changes
                // reach this state only through the next load.
                val categories = categoriesFlow.first()
                val channels = channelsFlow.first()
                
                // Load EPG in the background
                loadEPG()
                
                // Attaches the epgPrograms value current at this moment, while loadEPG, running in
                // its own coroutine, publishes its results through epgPrograms. Category
                // auto-selection then follows the same three cases as the M3U branch.
                _uiState.value = LiveTvState.Success(categories, channels, _epgPrograms.value)
                
                // Handle auto-category selection
                if (selectedCategory == null && categories.isNotEmpty()) {
                    selectCategory(categories.first().id)
                } else if (selectedCategory != null) {
                    if (categories.any { it.id == selectedCategory }) {
                        selectCategory(selectedCategory)
                    } else if (categories.isNotEmpty()) {
                        selectCategory(categories.first().id)
                    }
                }
            } catch (e: Exception) {
                // A failed load replaces even a shown Success state, silent reloads included, and
                // uses a generic message when the exception carries none.
                _uiState.value = LiveTvState.Error(e.message ?: "Failed to load content")
            }
        }
    }
    
    /**
     * Does nothing when no EPG URL is configured or when fetching and parsing reports failure.
     * Otherwise it keeps the entries of the repository's query for the current time, mapped by
     * position into EPGProgram.
     */
    private fun loadEPG() {
        viewModelScope.launch {
            try {
                val url = preferencesManager.getEpgUrl()
                if (url.isNullOrBlank()) return@launch
                val ok = iptvRepository.fetchAndParseEPG(url)
                if (!ok) return@launch
                // Load entries from now onward
                val now = System.currentTimeMillis()
                val entries = iptvRepository.getProgramsAfterTime(now).first()
                _epgPrograms.value = entries.map { entry ->
                    EPGProgram(entry.channelId, entry.title, entry.startTime, entry.endTime, entry.description)
                }
            } catch (_: Exception) {
                // EPG load failures are ignored
            }
        }
    }
    
    fun selectCategory(categoryId: String?) {
        viewModelScope.launch {
            try {
                // Changing category drops the selected channel and its program, since the channel
                // may not be in the new list. Re-applying the same category, as a reload does,
                // keeps them.
                if (_selectedCategoryId.value != categoryId) {
                    _selectedChannelId.value = null
                    _selectedChannel.value = null
                    _currentProgram.value = null // Clear current program
                }
                _selectedCategoryId.value = categoryId
                
                // Only a Success state is filtered; during Loading or Error the id is still
                // stored, and the next load re-applies it.
                val currentState = _uiState.value
                if (currentState is LiveTvState.Success) {
                    // M3U logins filter channels from M3UDataManager
                    val isM3ULogin = M3UDataManager.isM3ULogin(application)
                    
                    if (isM3ULogin) {
                        // Channels without category belong to "Uncategorized"
                        val liveChannels = M3UDataManager.liveChannels
                        // A null category shows every live channel; otherwise a channel with a
                        // null group counts as Uncategorized, matching the ids that loadContent
                        // built.
                        val filteredChannels = if (categoryId != null) {
                            liveChannels.filter { (it.categoryId ?: "Uncategorized") == categoryId }
                        } else {
                            liveChannels
                        }
                        
                        // The M3U filter never suspends, so copying the state read above needs no
                        // recheck.
                        _uiState.value = currentState.copy(channels = filteredChannels)
                    } else {
                        // Otherwise load channels from the repository
                        val channelsFlow = if (categoryId != null) {
                            iptvRepository.getChannelsByCategory(categoryId)
                        } else {
                            iptvRepository.getLiveChannels()
                        }
                        
                        val channels = channelsFlow.first()
                        // The query suspends: only the still-selected category's channels land,
                        // on the state as it is now, so a newer selection or reload is kept.
                        val latestState = _uiState.value
                        if (_selectedCategoryId.value == categoryId && latestState is LiveTvState.Success) {
                            _uiState.value = latestState.copy(channels = channels)
                        }
                    }
                }
            } catch (e: Exception) {
                // Any failure, the repository query included, replaces the whole screen state with
                // Error.
                _uiState.value = LiveTvState.Error(e.message ?: "Failed loading category")
            }
        }
    }
    
    fun hideMiniPlayer() {
        _miniPlayerVisible.value = false
    }
    
    fun showMiniPlayer() {
        _miniPlayerVisible.value = true
    }

    /** Records the channel's stream; RecordingManager names the file after the channel. */
    fun startRecording(channel: ChannelEntity) {
        recordingManager.startRecording(channel.streamUrl, channel.name)
    }
}
