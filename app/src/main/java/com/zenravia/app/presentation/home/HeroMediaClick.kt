/*
 * Pairs a media item with its click callback as a no-argument function.
 */
package com.zenravia.app.presentation.home

import com.zenravia.app.domain.model.TmdbMedia

internal class HeroMediaClick(
    private val onMediaClick: (TmdbMedia) -> Unit,
    private val media: TmdbMedia
) : () -> Unit {
    override fun invoke() { onMediaClick(media) }
}
