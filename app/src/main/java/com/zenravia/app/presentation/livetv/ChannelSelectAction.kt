/*
 * Binds one channel to a callback, so each call passes that same channel to onChannelSelected.
 */
package com.zenravia.app.presentation.livetv

import com.zenravia.app.domain.model.Channel

internal class ChannelSelectAction(
    private val onChannelSelected: (Channel) -> Unit,
    private val channel: Channel
) : () -> Unit {
    override fun invoke() {
        onChannelSelected(channel)
    }
}
