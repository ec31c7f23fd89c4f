/*
 * Adds a single full-width header entry to a lazy list, showing a season's episode count and, when
 * one exists, its overview text. Both are drawn in white at reduced opacity, with the overview
 * dimmer and smaller.
 */
package com.zenravia.app.presentation.tvshows

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenravia.app.domain.model.TmdbMedia

internal fun LazyListScope.SeasonInfoItem(selectedSeasonData: TmdbMedia.Season) {
    // One entry with no key, whatever the season's episode count.
    item {
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            // The count is put into the template unchanged, for example 12 gives "12 episodes".
            Text(
                "${selectedSeasonData.episodeCount} episodes",
                color = Color.White.copy(0.7f), fontSize = 14.sp
            )
            // Null and empty overviews both skip the spacer and the text, so the column then holds
            // only the count line.
            if (!selectedSeasonData.overview.isNullOrEmpty()) {
                Spacer(Modifier.height(8.dp))
                Text(
                    selectedSeasonData.overview,
                    color = Color.White.copy(0.6f), fontSize = 13.sp
                )
            }
        }
    }
}
