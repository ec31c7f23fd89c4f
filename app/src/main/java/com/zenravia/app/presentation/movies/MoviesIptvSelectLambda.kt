package com.zenravia.app.presentation.movies

import androidx.compose.runtime.MutableState
import com.zenravia.app.data.local.entity.ChannelEntity

/**
 * Holds one channel, so selecting it waits until this action is invoked.
 */
internal class MoviesIptvSelectLambda(
    private val channel: ChannelEntity,
    private val selectedIptvMovie: MutableState<ChannelEntity?>,
) : Function0<Unit> {
    override fun invoke() {
        selectedIptvMovie.value = channel
    }
}
