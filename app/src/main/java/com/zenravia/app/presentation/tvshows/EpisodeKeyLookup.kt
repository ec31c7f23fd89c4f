/*
 * Turns an index into the key function's result for the episode at that position; out-of-range
 * indices throw.
 */
package com.zenravia.app.presentation.tvshows

import com.zenravia.app.data.remote.dto.XtreamEpisode

internal class EpisodeKeyLookup(
    private val key: (XtreamEpisode) -> Any,
    private val items: List<XtreamEpisode>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        val episode = items[index]
        return key(episode)
    }
}
