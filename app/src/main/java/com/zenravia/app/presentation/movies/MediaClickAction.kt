/*
 * Binds a media item and callback into a no-argument action that calls the callback with that
 * item.
 */
package com.zenravia.app.presentation.movies

import com.zenravia.app.domain.model.TmdbMedia

internal fun mediaClickAction(media: TmdbMedia, onTmdbClick: (TmdbMedia) -> Unit): () -> Unit = {
    onTmdbClick(media)
}
