/*
 * Zero-argument click handler that passes its fixed media item to the supplied callback.
 */
package com.zenravia.app.presentation.movies

import com.zenravia.app.domain.model.TmdbMedia

internal class TmdbMediaClickAction(
    private val onTmdbClick: (TmdbMedia) -> Unit,
    private val media: TmdbMedia
) : () -> Unit {
    override fun invoke() = onTmdbClick(media)
}
