/*
 * Binds one media item to a click callback, so the result can be invoked with no arguments.
 */
package com.zenravia.app.presentation.home

import com.zenravia.app.domain.model.TmdbMedia

internal class HeroCarouselMediaClick(
    private val onMediaClick: (TmdbMedia) -> Unit,
    private val media: TmdbMedia
) : () -> Unit {
    override fun invoke() { onMediaClick(media) }
}
