/*
 * Loads a movie's or TV title's details, checks whether the title is saved as a favorite, and
 * looks for a matching IPTV channel so it can attach a stream URL. loadDetails runs these steps in
 * order and publishes the result through uiState. toggleFavorite reads the isFavorite flag set by
 * loadDetails to choose between inserting and deleting, so it should follow a load of the same
 * media.
 */
package com.zenravia.app.presentation.movies

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.zenravia.app.data.local.dao.FavoriteDao
import com.zenravia.app.data.local.entity.FavoriteEntity
import com.zenravia.app.data.repository.IPTVRepository
import com.zenravia.app.data.repository.TmdbRepository
import com.zenravia.app.domain.model.TmdbMedia
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class MovieDetailViewModel @Inject constructor(
    private val tmdbRepository: TmdbRepository,
    private val iptvRepository: IPTVRepository,
    private val favoriteDao: FavoriteDao,
    private val gson: Gson
) : ViewModel() {

    private val _uiState = MutableStateFlow<StreamState>(StreamState.Loading)
    val uiState: StateFlow<StreamState> = _uiState.asStateFlow()

    private val _isFavorite = MutableStateFlow(false)
    val isFavorite: StateFlow<Boolean> = _isFavorite.asStateFlow()

    /** The type of the loaded media, which toggleFavorite stores with it. */
    var mediaType = "movie"
        private set

    /**
     * Any mediaType other than "movie" is treated as TV, both for the TMDB call and for the
     * channel list searched.
     */
    fun loadDetails(mediaType: String, mediaId: Int) {
        this.mediaType = mediaType
        viewModelScope.launch {
            _uiState.value = StreamState.Loading
            try {
                val result = if (mediaType == "movie") {
                    tmdbRepository.getMovieDetails(mediaId)
                } else {
                    tmdbRepository.getTvDetails(mediaId)
                }

                // A failed Result becomes an Error with a fixed message, while exceptions thrown
                // by the repository or DAO calls are caught below and use the exception's message.
                val media = result.getOrNull()
                if (media != null) {
                    // Check if favorite in local db
                    val fav = favoriteDao.getFavoriteById(media.id, mediaType)
                    _isFavorite.value = fav != null

                    // Match title with IPTV Streams
                    val streamUrl = findMatchingVodStream(media.title, mediaType)
                    
                    _uiState.value = StreamState.Success(media, streamUrl)
                } else {
                    _uiState.value = StreamState.Error("Failed to load details")
                }
            } catch (e: Exception) {
                _uiState.value = StreamState.Error(e.message ?: "Unknown error")
            }
        }
    }

    private suspend fun findMatchingVodStream(title: String, mediaType: String): String {
        // Any exception while reading channels or matching gives "" instead of failing the whole
        // load.
        return try {
            val channels = if (mediaType == "movie") {
                iptvRepository.getVodChannels().first()
            } else {
                iptvRepository.getSeriesChannels().first()
            }

            // Normalize strings for matching
            val normalizedTitle = normalizeTitle(title)

            // Three tiers are tried in order and the first hit wins: exact case-insensitive name,
            // then equal normalized names, then one normalized name containing the other.
            val match = channels.firstOrNull {
                it.name.equals(title, ignoreCase = true)
            } ?: channels.firstOrNull {
                // A title made only of symbols normalizes to "", and without this guard it would
                // match any channel whose name also normalizes to "".
                normalizedTitle.isNotEmpty() && normalizeTitle(it.name) == normalizedTitle
            } ?: channels.firstOrNull {
                val candidate = normalizeTitle(it.name)
                // An empty string is contained in every string, so both sides must be non-empty.
                // For example, "Dune" normalizes to "dune", which is contained in "dune part two".
                candidate.isNotEmpty() && normalizedTitle.isNotEmpty() &&
                    (candidate.contains(normalizedTitle) || normalizedTitle.contains(candidate))
            }

            if (match != null) {
                buildStreamUrl(match.id, match.containerExtension, mediaType)
            } else {
                ""
            }
        } catch (e: Exception) {
            ""
        }
    }

    private fun buildStreamUrl(id: String, ext: String?, mediaType: String): String {
        return "iptv://${if (mediaType == "movie") "vod" else "series"}/$id" + 
                if (!ext.isNullOrEmpty()) "/$ext" else ""
    }

    /**
     * Lowercasing runs before the filter, so capitals survive while every other non-ASCII
     * character is dropped. For example, "Spider-Man: Home!" becomes "spiderman home".
     */
    private fun normalizeTitle(title: String): String {
        return title.lowercase()
            .replace(Regex("[^a-z0-9 ]"), "")
            .replace(Regex(" +"), " ")
            .trim()
    }

    fun toggleFavorite(media: TmdbMedia, mediaType: String) {
        viewModelScope.launch {
            // The choice rests on the in-memory flag, not a fresh database lookup, and the flag
            // changes only after the DAO call returns.
            if (!_isFavorite.value) {
                // Add to favorites
                val entity = FavoriteEntity(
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
                favoriteDao.insertFavorite(entity)
                _isFavorite.value = true
            } else {
                // Remove from favorites
                favoriteDao.deleteFavoriteById(media.id, mediaType)
                _isFavorite.value = false
            }
        }
    }
}
