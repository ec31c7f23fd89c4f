/*
 * Renders a horizontal row of season chips followed by a 16dp spacer, and chooses where the
 * seasons come from. TMDB seasons take priority; the Xtream episode map is used only when the TMDB
 * list is empty, and nothing is drawn when both are empty. The selected season is shared through
 * selectedSeason, which each chip reads to mark itself and writes on click.
 */
package com.zenravia.app.presentation.tvshows

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.zenravia.app.data.remote.dto.XtreamEpisode
import com.zenravia.app.domain.model.TmdbMedia

/**
 * Season selector item of the TMDB show detail list.
 */
@Composable
fun LazyItemScope.TmdbShowDetailSeasonsItem(
    media: TmdbMedia,
    xtreamEpisodes: Map<String, List<XtreamEpisode>>,
    availableXtreamSeasons: List<Int>,
    selectedSeason: MutableState<Int>,
) {
    // Season selector - Show when TMDB seasons are available OR when Xtream seasons are available
    when {
        media.seasons.isNotEmpty() -> { // TMDB seasons available
            LazyRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The call returns a function, which is applied to this row's list scope to add
                // the TMDB season items.
                SeasonsRowContent(media, selectedSeason)(this)
            }
            Spacer(modifier = Modifier.height(16.dp))
        }
        xtreamEpisodes.isNotEmpty() -> { // Only Xtream seasons available
            LazyRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Chips come from availableXtreamSeasons, not from the map keys, so a season
                // missing from that list gets no chip even if the map holds its episodes.
                items(availableXtreamSeasons.size) { index ->
                    val season = availableXtreamSeasons[index]
                    SeasonChip(
                        seasonNumber = season,
                        label = "Season $season",
                        isSelected = selectedSeason.value == season,
                        onClick = { selectedSeason.value = season }
                    )
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}
