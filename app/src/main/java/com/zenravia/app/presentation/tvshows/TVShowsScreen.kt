/*
 * Lists TV shows from TVShowsViewModel's uiState: a spinner while loading, the message with Retry
 * on error, or a lazy list of one hero item followed by one item per category row. The licence
 * manager and the showUpgradeDialog flag are handed to the hero and category items. When VOD TV
 * shows are not enabled, guardVodAccess sets that flag instead of running the action, and the
 * screen then draws the upgrade dialog. A search overlay, opened through showSearch, receives the
 * TMDB media of the loaded state.
 */
package com.zenravia.app.presentation.tvshows

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.zenravia.app.data.local.entity.ChannelEntity
import com.zenravia.app.domain.model.TmdbMedia
import com.zenravia.app.domain.search.SearchContext
import com.zenravia.app.license.StreamXLicenseManager
import com.zenravia.app.license.UpgradePromptDialog
import com.zenravia.app.presentation.home.IPTVSeriesCard
import com.zenravia.app.presentation.home.MovieCard
import com.zenravia.app.presentation.search.SearchScreen
import kotlinx.coroutines.delay

/** Runs the action when VOD TV shows are licensed, else asks for the upgrade. */
internal fun guardVodAccess(
    licenseManager: StreamXLicenseManager,
    showUpgradeDialog: MutableState<Boolean>,
    action: () -> Unit,
) {
    // When the feature is disabled, the action does not run; setting the flag is all that happens
    // here.
    if (licenseManager.isVodTvShowsEnabled()) action() else showUpgradeDialog.value = true
}

@Composable
fun TVShowsScreen(
    onBack: () -> Unit,
    onShowSelected: (TmdbMedia) -> Unit,
    onStandaloneSeriesSelected: (String) -> Unit,
    viewModel: TVShowsViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    val uiState = viewModel.uiState.collectAsState()
    // Fetched once per composition of this screen. The dialog and search flags are local, so both
    // reset when the screen leaves composition.
    val licenseManager = remember { StreamXLicenseManager.getInstance(context) }
    val showUpgradeDialog = remember { mutableStateOf(false) }
    val showSearch = remember { mutableStateOf(false) }

    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        when (val state = uiState.value) {
            is TvShowsState.Loading -> CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            is TvShowsState.Error -> Column(modifier = Modifier.align(Alignment.Center), horizontalAlignment = Alignment.CenterHorizontally) {
                Text(state.message, color = Color.White)
                Button(onClick = { viewModel.loadContent(true) }) { Text("Retry") }
            }
            is TvShowsState.Success -> LazyColumn(modifier = Modifier.fillMaxSize()) {
                // The hero takes the first item; category rows follow, one lazy item per row
                // index.
                item { TvShowsHeroItem(state, onBack, showSearch, onShowSelected, licenseManager, showUpgradeDialog)(this) }
                items(state.categoryRows.size) {
                    TvShowsCategoryItem(state, onShowSelected, licenseManager, showUpgradeDialog, onStandaloneSeriesSelected)(this, it)
                }
            }
        }

        // Drawn after the list in the same Box, so the search covers it. IPTV result ids go to
        // onStandaloneSeriesSelected, and TMDB result ids are resolved through
        // TvShowsMediaByIdClick against the current state.
        if (showSearch.value) {
            // Outside Success this is null, so the search gets no TMDB media. Otherwise it gets
            // the hero shows followed by every row's media, duplicates included.
            val success = uiState.value as? TvShowsState.Success
            SearchScreen(
                context = SearchContext.TV_SHOWS,
                onClose = { showSearch.value = false },
                onResultClick = { id, _, _ -> TvShowsIptvSeriesClick(onStandaloneSeriesSelected, id)() },
                onTmdbResultClick = { id, _ -> TvShowsMediaByIdClick(uiState, id, onShowSelected)() },
                tmdbMedia = success?.let { it.heroShows + it.categoryRows.flatMap { row -> row.media } },
            )
        }

        // Drawn last, so the dialog sits above the list and the search; dismissing it only clears
        // the flag.
        if (showUpgradeDialog.value) {
            UpgradePromptDialog(featureName = "VOD TV Shows", onDismiss = { showUpgradeDialog.value = false })
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun TVShowsHeroBanner(shows: List<TmdbMedia>, onShowClick: (TmdbMedia) -> Unit) {
    val pagerState = rememberPagerState { shows.size }
    // Keyed on shows.size, so the loop restarts when the count changes and ends at once for zero
    // or one show. Each turn waits 5000 ms, then hands the count to advanceHeroBanner. The effect
    // stops when the banner leaves composition.
    LaunchedEffect(shows.size) {
        while (shows.size > 1) {
            delay(5000)
            advanceHeroBanner(pagerState, shows.size)
        }
    }
    HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
        val show = shows[page]
        // The whole page is one tap target that passes its show to onShowClick through
        // HeroShowClick.
        Box(modifier = Modifier.fillMaxSize().background(Color.DarkGray).clickable(onClick = HeroShowClick(onShowClick, show))) {
            AsyncImage(model = show.backdropUrl, contentDescription = show.title, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
            Text(show.title, color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.Bold, modifier = Modifier.align(Alignment.BottomStart).padding(16.dp))
        }
    }
}

@Composable
internal fun TVShowsCategoryRow(
    title: String,
    media: List<TmdbMedia>,
    iptvSeries: List<ChannelEntity>,
    onMediaClick: (TmdbMedia) -> Unit,
    onIptvClick: (ChannelEntity) -> Unit,
) {
    Column(modifier = Modifier.padding(vertical = 8.dp)) {
        Text(title, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(start = 16.dp, bottom = 8.dp))
        // One horizontal row: all TMDB cards first, then the IPTV series.
        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(horizontal = 16.dp)) {
            // TMDB items have no key, so they are tracked by position; both content-type functions
            // give null for every item.
            items(media.size, contentType = TmdbRowContentType(TmdbRowNoContentType, media)) {
                TmdbRowItemContent(media, onMediaClick)(this, it)
            }
            // IPTV items are keyed by channel id.
            items(iptvSeries.size, IptvItemKeyAt({ (it as ChannelEntity).id }, iptvSeries), IptvContentTypeAt(IptvRowNoContentType, iptvSeries)) {
                IptvRowItemContent(iptvSeries, onIptvClick)(this, it)
            }
        }
    }
}

/**
 * Thin wrappers that reuse the home screen's cards.
 */
@Composable
internal fun TVShowTmdbCard(show: TmdbMedia, onClick: () -> Unit) = MovieCard(show, onClick)

@Composable
internal fun TVShowIptvCard(channel: ChannelEntity, onClick: () -> Unit) = IPTVSeriesCard(channel, onClick)

/** Back arrow content of the TV shows hero. */
internal fun backIconContent(): @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.ArrowBack, contentDescription = "Back", tint = Color.White)
}
