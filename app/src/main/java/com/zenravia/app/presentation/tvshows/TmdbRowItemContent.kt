/*
 * Draws the TmdbMedia at a list index as a card whose click reports that item.
 */
package com.zenravia.app.presentation.tvshows

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.zenravia.app.domain.model.TmdbMedia

internal class TmdbRowItemContent(
  val items: List<Any?>,
  val onTmdbClick: (TmdbMedia) -> Unit,
) {
  @Composable
  operator fun invoke(scope: LazyItemScope, index: Int) {
    // Every item must be a TmdbMedia, or this cast throws ClassCastException.
    val show = items[index] as TmdbMedia
    // Unlike the channel row, the click object is built anew on each recomposition.
    TVShowTmdbCard(show = show, onClick = TmdbCardClick(onTmdbClick, show))
  }
}
