/*
 * Adapts a per-episode content-type function to index-based lookup over a fixed list; out-of-range
 * indices throw.
 */
package com.zenravia.app.presentation.tvshows

import com.zenravia.app.data.remote.dto.XtreamEpisode

internal class EpisodeContentTypeLookup(
    private val contentType: (XtreamEpisode) -> Any?,
    private val items: List<XtreamEpisode>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        val episode = items[index]
        return contentType(episode)
    }
}
