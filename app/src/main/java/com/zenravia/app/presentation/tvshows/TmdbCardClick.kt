/*
 * Binds one media item to a click callback, giving a no-argument action that passes it on.
 */
package com.zenravia.app.presentation.tvshows

import com.zenravia.app.domain.model.TmdbMedia

internal class TmdbCardClick(val onTmdbClick: (TmdbMedia) -> Unit, val media: TmdbMedia) : () -> Unit {
  override fun invoke() {
    onTmdbClick(media)
  }
}
