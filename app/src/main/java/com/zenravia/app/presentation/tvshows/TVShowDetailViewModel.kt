/*
 * Loads a series for the detail screen from an IPTV account or from TMDB and publishes the outcome
 * through uiState, while isFavorite tracks whether it is saved as a favorite. loadIptvSeries works
 * out a raw series ID and account credentials from the stored channel. It then fetches series
 * info, or reuses a cached copy when the same series is requested again, fills in seasons from the
 * episode map and emits IptvSuccess or Error. loadTmdbShow fetches TMDB details and emits
 * TmdbSuccess or Error. Both loads share loadJob, while favorite checks and toggles run as
 * separate coroutines against the favorites DAO.
 */
package com.zenravia.app.presentation.tvshows

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.gson.Gson
import com.zenravia.app.data.local.dao.FavoriteDao
import com.zenravia.app.data.local.entity.FavoriteEntity
import com.zenravia.app.data.remote.dto.XtreamSeriesInfoResponse
import com.zenravia.app.data.remote.dto.XtreamSeriesSeason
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
import kotlinx.coroutines.launch

@HiltViewModel
class TVShowDetailViewModel @Inject constructor(
    private val tmdbRepository: TmdbRepository,
    private val iptvRepository: IPTVRepository,
    private val favoriteDao: FavoriteDao,
    private val gson: Gson
) : ViewModel() {

    /**
     * Starts as Loading. Each load sets Loading first, except a repeated IPTV load of the same
     * series, which keeps the current state on screen until the new result arrives.
     */
    private val _uiState = MutableStateFlow<SeriesDetailState>(SeriesDetailState.Loading)
    val uiState: StateFlow<SeriesDetailState> = _uiState.asStateFlow()

    private val _isFavorite = MutableStateFlow(false)
    val isFavorite: StateFlow<Boolean> = _isFavorite.asStateFlow()

    /**
     * Keyed by the seriesId passed to loadIptvSeries, not the raw ID. Entries already have their
     * seasons built and are only read when the requested ID equals currentSeriesId.
     */
    private val seriesInfoCache = mutableMapOf<String, XtreamSeriesInfoResponse>()
    /**
     * The last IPTV series ID requested. It decides whether a load resets the screen and
     * refetches. loadTmdbShow leaves it unchanged.
     */
    private var currentSeriesId: String? = null
    // The series load in progress. Opening another series cancels it, so its late answer cannot
    // replace the newer one.
    private var loadJob: Job? = null

    // Synthesizes season entries from the episode map keys when the response carries none.
    private fun buildSeasons(seriesInfo: XtreamSeriesInfoResponse): XtreamSeriesInfoResponse {
        val episodesMap = seriesInfo.episodes
        // With no episodes there is nothing to derive seasons from, so the response is returned
        // unchanged.
        if (episodesMap.isNullOrEmpty()) return seriesInfo
        // Seasons supplied by the server take precedence over the ones derived here.
        if (!seriesInfo.seasons.isNullOrEmpty()) {
            android.util.Log.d("TVShowDetailVM", "Seasons already present: ${seriesInfo.seasons.size}")
            return seriesInfo
        }

        android.util.Log.d("TVShowDetailVM", "Building seasons from episode map keys: ${episodesMap.keys}")
        // Each numeric key becomes a season with that number and its episode count. For example,
        // keys "1" and "3" give Season 1 and Season 3. Non-numeric keys are dropped at this step.
        val synthesizedSeasons = episodesMap.keys.mapNotNull { key ->
            val seasonNum = key.toIntOrNull()
            if (seasonNum != null) {
                XtreamSeriesSeason(
                    seasonNumber = seasonNum,
                    name = "Season $seasonNum",
                    episodeCount = episodesMap[key]?.size ?: 0,
                    overview = null,
                    airDate = null,
                    cover = null,
                    coverBig = null
                )
            } else {
                android.util.Log.d("TVShowDetailVM", "Non-numeric season key: $key, treating as season based on order")
                null
            }
        }.sortedBy { it.seasonNumber }

        // Only when no key is numeric are all keys sorted as strings and numbered by position, so
        // "A" and "B" become Season 1 and Season 2. If the keys are mixed, the non-numeric ones
        // get no season.
        val finalSeasons = if (synthesizedSeasons.isEmpty() && episodesMap.isNotEmpty()) {
            episodesMap.keys.toList().sorted().mapIndexed { index, key ->
                XtreamSeriesSeason(
                    seasonNumber = index + 1,
                    name = "Season ${index + 1}",
                    episodeCount = episodesMap[key]?.size ?: 0,
                    overview = null,
                    airDate = null,
                    cover = null,
                    coverBig = null
                )
            }
        } else {
            synthesizedSeasons
        }

        android.util.Log.d("TVShowDetailVM", "Built ${finalSeasons.size} synthetic seasons from ${episodesMap.size} season keys")
        // Only seasons is replaced; the episodes map and all other fields carry over.
        return seriesInfo.copy(seasons = finalSeasons)
    }

    fun buildSeriesUri(episodeId: String, containerExtension: String?): String {
        return "iptv://series/$episodeId${if (!containerExtension.isNullOrEmpty()) "/$containerExtension" else ""}"
    }

    fun loadIptvSeries(seriesId: String) {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // Compared before currentSeriesId is overwritten. A repeat of the same ID skips the
            // reset to Loading and may be served from the cache.
            val isDifferentSeries = currentSeriesId != seriesId
            if (isDifferentSeries) {
                currentSeriesId = seriesId
                _isFavorite.value = false
                _uiState.value = SeriesDetailState.Loading
            }

            android.util.Log.d("TVShowDetailVM", "Loading series $seriesId (different series: $isDifferentSeries)")
            // The channel row supplies the server and credentials. Three cases follow: a stored
            // raw ID, a raw ID parsed from seriesId with the channel's credentials, or a parsed ID
            // with no credentials when no channel exists.
            val channel = iptvRepository.getChannelById(seriesId)
            val rawSeriesId: String
            val serverUrl: String?
            val username: String?
            val password: String?

            if (channel?.rawSeriesId != null && channel.rawSeriesId.isNotBlank()) {
                rawSeriesId = channel.rawSeriesId
                serverUrl = channel.assignmentServerUrl
                username = channel.assignmentUsername
                password = channel.assignmentPassword
                android.util.Log.d("TVShowDetailVM", "Resolved raw series ID from DB: $rawSeriesId (namespaced: $seriesId), server: $serverUrl")
            } else if (channel != null) {
                // Strips "series_". If the rest is not all digits, it takes the last all-digit
                // underscore segment. For example, "series_acct_2_5012" gives "5012". If no
                // segment is numeric, the stripped text is used as is.
                var extractedId = seriesId.removePrefix("series_")
                if (!extractedId.matches(Regex("^\\d+\$"))) {
                    val parts = extractedId.split("_")
                    val numericPart = parts.lastOrNull { it.matches(Regex("^\\d+\$")) }
                    if (numericPart != null) {
                        android.util.Log.d("TVShowDetailVM", "Extracted raw series ID '$numericPart' from namespaced ID '$seriesId'")
                        extractedId = numericPart
                    } else {
                        android.util.Log.w("TVShowDetailVM", "Could not extract raw series ID from '$seriesId', using stripped value '$extractedId'")
                    }
                }
                rawSeriesId = extractedId
                serverUrl = channel.assignmentServerUrl
                username = channel.assignmentUsername
                password = channel.assignmentPassword
                android.util.Log.d("TVShowDetailVM", "Resolved raw series ID via fallback: $rawSeriesId (namespaced: $seriesId)")
            } else {
                // Same parsing as the branch above. Since there is no channel, getSeriesInfo
                // receives null for the server, username and password.
                var extractedId = seriesId.removePrefix("series_")
                if (!extractedId.matches(Regex("^\\d+\$"))) {
                    val numericPart = extractedId.split("_").lastOrNull { it.matches(Regex("^\\d+\$")) }
                    if (numericPart != null) extractedId = numericPart
                }
                rawSeriesId = extractedId
                serverUrl = null
                username = null
                password = null
                android.util.Log.d("TVShowDetailVM", "No channel entity found — fallback raw series ID: $rawSeriesId (from: $seriesId)")
            }

            try {
                // A new series is always fetched fresh. Only a repeated request checks the cache,
                // and it still fetches on a miss.
                val iptvResult = if (isDifferentSeries) {
                    android.util.Log.d("TVShowDetailVM", "Fetching fresh series info for rawId=$rawSeriesId from server=$serverUrl")
                    iptvRepository.getSeriesInfo(rawSeriesId, serverUrl, username, password)
                } else {
                    seriesInfoCache[seriesId]?.also {
                        android.util.Log.d("TVShowDetailVM", "Using cached series info for $seriesId")
                    } ?: run {
                        android.util.Log.d("TVShowDetailVM", "Cache miss, fetching series info for rawId=$rawSeriesId")
                        iptvRepository.getSeriesInfo(rawSeriesId, serverUrl, username, password)
                    }
                }

                android.util.Log.d("TVShowDetailVM", "Series info for $seriesId (rawId=$rawSeriesId): seasons=${iptvResult?.seasons?.size}, episodes keys=${iptvResult?.episodes?.keys}")
                
                if (iptvResult != null) {
                    // Seasons are built before caching, so later cache hits need no rebuilding.
                    val normalizedResult = buildSeasons(iptvResult)
                    seriesInfoCache[seriesId] = normalizedResult
                    android.util.Log.d("TVShowDetailVM", "Cached series info for $seriesId")
                    _uiState.value = SeriesDetailState.IptvSuccess(channel, normalizedResult, seriesId)
                    // The favorite ID is the text after the last underscore of seriesId, or 0 if
                    // that text is not a number. For example, "series_acct_5012" is checked as
                    // 5012 with type "tv".
                    checkFavoriteStatus(seriesId.substringAfterLast('_').toIntOrNull() ?: 0, "tv")
                } else {
                    // A known channel without series info still shows as IptvSuccess with null
                    // info. Only a missing channel together with missing info gives Error.
                    if (channel != null) {
                        _uiState.value = SeriesDetailState.IptvSuccess(channel, null, seriesId)
                    } else {
                        _uiState.value = SeriesDetailState.Error("Series not found")
                    }
                }
            } catch (e: Exception) {
                // Cancellation caused by a newer load is rethrown, so the coroutine stops instead
                // of posting an Error over the newer state.
                if (e is CancellationException) throw e
                android.util.Log.e("TVShowDetailVM", "Error loading series $seriesId (rawId=$rawSeriesId): ${e.message}", e)
                _uiState.value = SeriesDetailState.Error(e.message ?: "Unknown error")
            }
        }
    }

    fun loadTmdbShow(tmdbId: Int) {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // Always resets to Loading and clears the favorite flag. currentSeriesId and the cache
            // are left untouched, so a later IPTV load still compares against the last IPTV ID.
            _isFavorite.value = false
            _uiState.value = SeriesDetailState.Loading
            try {
                // getOrNull turns a failed result into null, so a failed fetch reports "Series not
                // found" rather than its own error message. The catch handles exceptions that
                // escape the call.
                val media = tmdbRepository.getTvDetails(tmdbId).getOrNull()
                if (media == null) {
                    _uiState.value = SeriesDetailState.Error("Series not found")
                    return@launch
                }
                // This launches its own coroutine outside loadJob, so cancelling the load does not
                // cancel it, and it may finish after TmdbSuccess is emitted.
                checkFavoriteStatus(media.id, "tv")
                // Series info starts as null here. Only the IPTV series ID that TMDB supplied is
                // carried along.
                _uiState.value = SeriesDetailState.TmdbSuccess(media, media.iptvSeriesId, null)
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                _uiState.value = SeriesDetailState.Error(e.message ?: "Unknown error")
            }
        }
    }

    /**
     * Chooses between insert and delete from the current isFavorite value rather than by reading
     * the database. The flag flips only after the DAO call returns. Genres are stored as a Gson
     * JSON string.
     */
    fun toggleFavorite(media: TmdbMedia, mediaType: String) {
        viewModelScope.launch {
            if (!_isFavorite.value) {
                favoriteDao.insertFavorite(
                    FavoriteEntity(
                        id = media.id,
                        mediaType = mediaType,
                        title = media.title,
                        posterUrl = media.posterUrl,
                        backdropUrl = media.backdropUrl,
                        overview = media.overview,
                        voteAverage = media.voteAverage,
                        releaseDate = media.releaseDate,
                        runtime = media.runtime,
                        genres = gson.toJson(media.genres)
                    )
                )
                _isFavorite.value = true
            } else {
                // Deletes by ID and media type, the same key pair that checkFavoriteStatus looks
                // up.
                favoriteDao.deleteFavoriteById(media.id, mediaType)
                _isFavorite.value = false
            }
        }
    }

    /**
     * Sets isFavorite from whether a row exists for this ID and type. It runs in its own
     * coroutine, so the result can arrive after the load that started it has already emitted its
     * state.
     */
    private fun checkFavoriteStatus(mediaId: Int, mediaType: String) {
        viewModelScope.launch {
            val fav = favoriteDao.getFavoriteById(mediaId, mediaType)
            _isFavorite.value = fav != null
        }
    }
}
