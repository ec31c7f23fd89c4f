/*
 * Fills a lazy row with one chip per entry of media.seasons, marks the chip whose number equals
 * the shared selected-season state, and sets that state to a chip's number when it is clicked.
 */
package com.zenravia.app.presentation.tvshows

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import com.zenravia.app.domain.model.TmdbMedia

/**
 * Content of the seasons row: one chip per season, the selected season highlighted.
 */
internal class SeasonsRowContent(
    private val media: TmdbMedia,
    private val selectedSeason: MutableState<Int>,
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyRow: LazyListScope): Unit {
        lazyRow.items(media.seasons) { season ->
            SeasonChip(
                season.seasonNumber,
                season.name ?: "Season ${season.seasonNumber}",
                selectedSeason.value == season.seasonNumber,
                { selectedSeason.value = season.seasonNumber },
            )
        }
    }
}
