/*
 * Zero-argument click handler that passes its fixed channel to the supplied callback.
 */
package com.zenravia.app.presentation.movies

import com.zenravia.app.data.local.entity.ChannelEntity

internal class VodClickAction(
    private val onVODClick: (ChannelEntity) -> Unit,
    private val channel: ChannelEntity
) : () -> Unit {
    override fun invoke() {
        onVODClick(channel)
    }
}
