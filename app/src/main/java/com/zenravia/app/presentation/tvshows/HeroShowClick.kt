/*
 * Binds one show to a click callback, giving a no-argument action that passes that show on.
 */
package com.zenravia.app.presentation.tvshows

import com.zenravia.app.domain.model.TmdbMedia

internal class HeroShowClick(val onShowClick: (TmdbMedia) -> Unit, val show: TmdbMedia) : () -> Unit {
  override fun invoke() {
    onShowClick(show)
  }
}
