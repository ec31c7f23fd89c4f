/*
 * Shows one series from TVShowDetailViewModel's uiState: a spinner while loading, the message with
 * a Back button on error, or one of two success layouts. For an IPTV series it builds a TmdbMedia
 * from the channel, so both layouts share the backdrop item and showHeader. A TMDB show takes its
 * season list from TMDB and its playable episodes from the attached IPTV series info. In both
 * layouts, episodes come from a map keyed by the season number as a string, and the chosen season
 * is remembered state that chips write and episode rows read.
 */
package com.zenravia.app.presentation.tvshows

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenravia.app.data.remote.dto.XtreamEpisode
import com.zenravia.app.domain.model.TmdbMedia

/** Details of a series: IPTV seasons and episodes, or a TMDB show with its seasons. */
@Composable
fun TVShowDetailsScreen(
    viewModel: TVShowDetailViewModel,
    onBack: () -> Unit,
    onPlayClick: (String, String, String, String, String, Int?, Int?) -> Unit,
) {
    // A change in either flow recomposes the whole screen; isFavorite feeds the header's icon and
    // menu.
    val state by viewModel.uiState.collectAsState()
    val isFavorite by viewModel.isFavorite.collectAsState()

    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        when (val s = state) {
            is SeriesDetailState.Loading -> CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            is SeriesDetailState.Error -> Column(modifier = Modifier.align(Alignment.Center), horizontalAlignment = Alignment.CenterHorizontally) {
                Text(s.message, color = Color.White)
                Button(onClick = onBack) { Text("Back") }
            }
            is SeriesDetailState.IptvSuccess -> {
                // channel is nullable, so without it every TmdbMedia field below falls back to ""
                // or null. The id is the text after the last '_' of seriesId: "series_42" gives
                // 42, an id with no '_' is parsed whole, and anything that is not a number gives
                // 0.
                val channel = s.channel
                // The IPTV series shown through the same header as a TMDB show. Its id is the
                // series id's number, the favourite id that TVShowDetailViewModel checks.
                val media = TmdbMedia(
                    id = s.seriesId.substringAfterLast('_').toIntOrNull() ?: 0, title = channel?.name ?: "", posterUrl = channel?.logo ?: "",
                    backdropUrl = channel?.backdropUrl ?: "", overview = channel?.plot, voteAverage = channel?.rating?.toDoubleOrNull(),
                    mediaType = "tv", releaseDate = channel?.releaseDate, runtime = null, genres = emptyList(), seasons = emptyList(),
                    iptvSeriesId = s.seriesId,
                )
                // A null seriesInfo gives an empty map and no seasons, so only the header and Play
                // remain.
                val episodesMap = s.seriesInfo?.episodes.orEmpty()
                // Seasons with a null number are dropped; the rest keep the response's order.
                val seasons = s.seriesInfo?.seasons.orEmpty().mapNotNull { it.seasonNumber }
                // Keyed by seriesId, so opening another series resets to its first season; with no
                // seasons it falls back to "1". Seasons [3, 1] start on "3".
                val selectedSeasonState = remember(s.seriesId) { mutableStateOf(seasons.firstOrNull()?.toString() ?: "1") }
                // A selected season missing from the map gives an empty list, so its chip shows no
                // episode rows.
                val episodes = episodesMap[selectedSeasonState.value].orEmpty()
                LazyColumn(modifier = Modifier.fillMaxSize()) {
                    item { TmdbBackdropItem(media, onBack)(this) }
                    showHeader(media, isFavorite, viewModel, PlayEpisodeAction(episodesMap, viewModel, onPlayClick, media))
                    item {
                        LazyRow(modifier = Modifier.padding(16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            // Each chip stores its number as a string, the same form as the map
                            // keys, so tapping season 2 selects key "2" and also highlights that
                            // chip.
                            items(seasons.size) { index ->
                                val season = seasons[index]
                                SeasonChip(season, "Season $season", selectedSeasonState.value == season.toString()) {
                                    selectedSeasonState.value = season.toString()
                                }
                            }
                        }
                    }
                    // Rows are keyed by episode id, with "" for an episode without one. Each row
                    // receives the season state, so a tap plays with whichever season is chosen at
                    // that moment.
                    items(episodes.size, EpisodeKeyLookup({ it.id ?: "" }, episodes), EpisodeContentTypeLookup(NullContentType, episodes)) {
                        IptvEpisodeItem(episodes, selectedSeasonState, viewModel, onPlayClick, media.title, media.posterUrl, media.overview ?: "")(this, it)
                    }
                }
            }
            is SeriesDetailState.TmdbSuccess -> {
                val media = s.media
                val xtreamEpisodes = s.seriesInfo?.episodes.orEmpty()
                // Only numeric keys count, sorted as numbers: keys "10", "2" and "x" give [2, 10].
                val availableXtreamSeasons = xtreamEpisodes.keys.mapNotNull { it.toIntOrNull() }.sorted()
                // Keyed by media.id. It starts on TMDB's first season, else the first numeric IPTV
                // season, else 1, so it can start on a TMDB season that has no IPTV episodes.
                val selectedSeason = remember(media.id) {
                    mutableStateOf(media.seasons.firstOrNull()?.seasonNumber ?: availableXtreamSeasons.firstOrNull() ?: 1)
                }
                // The Int selection becomes a string to index the IPTV map; if no key matches, the
                // list is empty.
                val episodes = xtreamEpisodes[selectedSeason.value.toString()].orEmpty()
                LazyColumn(modifier = Modifier.fillMaxSize()) {
                    item { TmdbBackdropItem(media, onBack)(this) }
                    showHeader(media, isFavorite, viewModel, PlayEpisodeAction(xtreamEpisodes, viewModel, onPlayClick, media))
                    item { TmdbShowDetailSeasonsItem(media, xtreamEpisodes, availableXtreamSeasons, selectedSeason) }
                    // Season info is added only when TMDB lists a season with the selected number.
                    media.seasons.find { it.seasonNumber == selectedSeason.value }?.let { SeasonInfoItem(it) }
                    item { TmdbShowDetailEpisodesEffect(xtreamEpisodes, selectedSeason) }
                    items(episodes.size, EpisodeKeyLookup({ it.id ?: "" }, episodes), EpisodeContentTypeLookup(NullContentType, episodes)) {
                        EpisodeItemContent(episodes, selectedSeason, viewModel, onPlayClick, media)(this, it)
                    }
                }
            }
        }
    }
}

/** Title, overview, Play, trailer and the favourite/share menu. */
private fun LazyListScope.showHeader(media: TmdbMedia, isFavorite: Boolean, viewModel: TVShowDetailViewModel, onPlay: () -> Unit) {
    // The whole header is one lazy item; showMenu is remembered inside it and starts closed.
    item {
        val context = LocalContext.current
        val showMenu = remember { mutableStateOf(false) }
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(media.title, color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                // The icon only shows the state. Favouriting goes through the menu, whose action
                // calls toggleFavorite with the "tv" type.
                FavoriteIcon(isFavorite)()
                Box {
                    IconButton(onClick = ShowMenuOpenAction(showMenu)) {
                        Icon(Icons.Default.MoreVert, contentDescription = "More", tint = Color.White)
                    }
                    DropdownMenu(expanded = showMenu.value, onDismissRequest = ShowMenuCloseAction(showMenu)) {
                        FavoriteMenuItems({ viewModel.toggleFavorite(media, "tv") }, showMenu, isFavorite, context, media)
                    }
                }
            }
            media.overview?.let { Text(it, color = Color.LightGray) }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Button(onClick = onPlay) { Text("Play") }
                if (media.trailerUrl != null) OutlinedButton(onClick = TrailerLinkAction(media, context)) { Text("Trailer") }
            }
        }
    }
}

/**
 * Selection swaps the colours. clip comes before background and clickable, so the fill and ripple
 * follow the rounded shape, and the padding lies inside the tap area.
 */
@Composable
internal fun SeasonChip(seasonNumber: Int, label: String, isSelected: Boolean, onClick: () -> Unit) {
    Text(
        label,
        color = if (isSelected) Color.Black else Color.White,
        modifier = Modifier.clip(RoundedCornerShape(16.dp)).background(if (isSelected) Color.Cyan else Color.DarkGray)
            .clickable(onClick = onClick).padding(horizontal = 14.dp, vertical = 8.dp),
    )
}

/**
 * Each missing value has a fallback. With no season, episode 4 and no title, the card reads "S1
 * E4" and "Episode 4"; a null episode number shows "?" in the label.
 */
@Composable
internal fun XtreamEpisodeCard(episode: XtreamEpisode, seasonNumber: Int?, onPlayClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp).clip(RoundedCornerShape(8.dp))
            .background(Color(0xFF1E1E1E)).clickable(onClick = onPlayClick).padding(12.dp),
    ) {
        Text("S${seasonNumber ?: 1} E${episode.episodeNum ?: "?"}", color = Color.Gray, modifier = Modifier.padding(end = 12.dp))
        Text(episode.title ?: "Episode ${episode.episodeNum ?: ""}", color = Color.White)
    }
}

/**
 * Takes the season as text: "3" shows S3, and text that is not a number shows S1.
 */
@Composable
internal fun XtreamEpisodeCard(episode: XtreamEpisode, selectedSeason: String, onClick: () -> Unit) =
    XtreamEpisodeCard(episode, selectedSeason.toIntOrNull(), onClick)

/** Plays one IPTV episode with the season it was picked from. */
internal class IptvEpisodeClick(
    private val episode: XtreamEpisode,
    private val viewModel: TVShowDetailViewModel,
    private val onPlayClick: (String, String, String, String, String, Int, Int) -> Unit,
    private val title: String,
    private val imageUrl: String,
    private val plot: String,
    private val selectedSeasonState: MutableState<String>,
) : () -> Unit {
    // An episode with no id does nothing on tap.
    override fun invoke() {
        episode.id?.let {
            // The season is read from the state when tapped, not when the row was built.
            // Non-numeric season text and a null episode number each become 1.
            onPlayClick(viewModel.buildSeriesUri(it, episode.containerExtension), "tv", title, imageUrl, plot, selectedSeasonState.value.toIntOrNull() ?: 1, episode.episodeNum ?: 1)
        }
    }
}
