package com.zenravia.app.presentation.tvshows

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState

import com.zenravia.app.data.remote.dto.XtreamEpisode

/**
 * Effect item that reacts to the selected season and its episodes.
 */
@Composable
fun LazyItemScope.TmdbShowDetailEpisodesEffect(
    xtreamEpisodes: Map<String, List<XtreamEpisode>>,
    selectedSeason: MutableState<Int>,
) {
    // Keys are season numbers as decimal strings; a season with no entry gives an empty list
    // rather than null.
    val episodes = xtreamEpisodes[selectedSeason.value.toString()] ?: emptyList()

    // Debug message, built but not logged
    LaunchedEffect(selectedSeason.value, episodes) {
        "Selected season: ${selectedSeason.value}, Episodes: ${episodes.size}"
    }

}
