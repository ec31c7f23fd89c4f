/*
 * Returns a remembered callback that, when invoked, stores the given channel as the selected IPTV
 * movie.
 */
package com.zenravia.app.presentation.movies

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.zenravia.app.data.local.entity.ChannelEntity

/**
 * Keyed on channel only, so passing a different channel builds a new lambda.
 */
@Composable
internal fun rememberMovieOnPlay(
    channel: ChannelEntity,
    selectedIptvMovie: MutableState<ChannelEntity?>
) = remember(channel) {
    {
        selectedIptvMovie.value = channel
    }
}
