/*
 * Deferred click action that passes one fixed show to the show callback.
 */
package com.zenravia.app.presentation.tvshows

import com.zenravia.app.domain.model.TmdbMedia

internal class TvShowsMediaClick(
    private val onShowClick: (TmdbMedia) -> Unit,
    private val media: TmdbMedia,
) : () -> Unit {
    override fun invoke() {
        onShowClick(media)
    }
}
