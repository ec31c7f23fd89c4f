/*
 * Models a single stream lookup as loading, an error message, or success pairing the media with
 * its stream URL.
 */
package com.zenravia.app.presentation.movies

import com.zenravia.app.domain.model.TmdbMedia

sealed class StreamState {
    object Loading : StreamState()
    data class Success(val media: TmdbMedia, val streamUrl: String) : StreamState()
    data class Error(val message: String) : StreamState()
}
