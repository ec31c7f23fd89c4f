/*
 * Builds the movies browsing screen from MoviesViewModel's state. That state shows as a spinner,
 * an error with Retry, or a lazy list of leading items plus one category row per CategoryRow.
 * Three remembered flags in MoviesScreen drive overlays stacked over that list: the selected IPTV
 * channel opens IptvMovieDetail, showSearch opens SearchScreen with the loaded TMDB media, and
 * showUpgradeDialog opens the upgrade prompt. runGuardedVodAccess is the gate handed down to rows
 * and items: it runs an action only when VOD movies are licensed and otherwise raises
 * showUpgradeDialog. MoviesHeroBanner pages through hero movies on a timer, and MoviesCategoryRow
 * lays TMDB and IPTV cards in one row.
 */
package com.zenravia.app.presentation.movies

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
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
import coil.compose.SubcomposeAsyncImage
import com.zenravia.app.data.local.entity.ChannelEntity
import com.zenravia.app.domain.model.TmdbMedia
import com.zenravia.app.domain.search.SearchContext
import com.zenravia.app.license.StreamXLicenseManager
import com.zenravia.app.license.UpgradePromptDialog
import com.zenravia.app.presentation.home.IPTVSeriesCard
import com.zenravia.app.presentation.home.MovieCard
import com.zenravia.app.presentation.search.SearchScreen
import kotlinx.coroutines.delay

/** Runs the action when VOD movies are licensed, else asks for the upgrade. */
internal fun runGuardedVodAccess(
    licenseManager: StreamXLicenseManager,
    showUpgradeDialog: MutableState<Boolean>,
    action: () -> Unit,
) {
    // The action and the dialog exclude each other. With VOD movies disabled the action never
    // runs, and setting showUpgradeDialog to true makes MoviesScreen's last branch show
    // UpgradePromptDialog until it is dismissed.
    if (licenseManager.isVodMoviesEnabled()) action() else showUpgradeDialog.value = true
}

/**
 * Playback leaves through onPlayMovie as (id, type, name) and TMDB picks leave through
 * onMediaClick. onBack is only handed to the leading list items.
 */
@Composable
fun MoviesScreen(
    onBack: () -> Unit,
    onPlayMovie: (String, String, String) -> Unit,
    onMediaClick: (TmdbMedia) -> Unit,
    viewModel: MoviesViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    val uiState = viewModel.uiState.collectAsState()
    // The licence manager and the three flags are remembered so they survive recomposition. They
    // reset only when this composable leaves the composition.
    val licenseManager = remember { StreamXLicenseManager.getInstance(context) }
    val showUpgradeDialog = remember { mutableStateOf(false) }
    val showSearch = remember { mutableStateOf(false) }
    // Null means no detail overlay. MoviesIptvSelectLambda sets it to a channel, and the detail's
    // Back sets it to null again.
    val selectedIptvMovie = remember { mutableStateOf<ChannelEntity?>(null) }

    // Children of this Box are drawn in order, so the IPTV detail, then search, then the upgrade
    // dialog each sit on top of everything written before them.
    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        when (val state = uiState.value) {
            is MoviesState.Loading -> CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            is MoviesState.Error -> Column(modifier = Modifier.align(Alignment.Center), horizontalAlignment = Alignment.CenterHorizontally) {
                Text(state.message, color = Color.White)
                // Retry asks the view model to load again, passing true. The screen then shows
                // whatever state the view model emits next.
                Button(onClick = { viewModel.loadContent(true) }) { Text("Retry") }
            }
            is MoviesState.Success -> LazyColumn(modifier = Modifier.fillMaxSize()) {
                // The leading items get the same showSearch and showUpgradeDialog states this
                // composable reads, so any change they make opens the search or the prompt further
                // down.
                moviesScreenItem(state, onBack, showSearch, onMediaClick, licenseManager, showUpgradeDialog)
                // Each category row gets one lazy item, and the item index selects the row. The
                // built lambda is invoked with the item scope and that index. With an empty
                // categoryRows list only the leading items show.
                items(state.categoryRows.size) {
                    MoviesCategoryItemLambda(state, onMediaClick, licenseManager, showUpgradeDialog, selectedIptvMovie)(this, it)
                }
            }
        }

        // When a channel is selected, the detail covers the list. Play falls back to the type
        // "vod" when the channel has none: a channel with id "42" and a null type calls
        // onPlayMovie("42", "vod", name).
        selectedIptvMovie.value?.let { channel ->
            IptvMovieDetail(channel, onPlay = { onPlayMovie(channel.id, channel.type ?: "vod", channel.name) }, onBack = { selectedIptvMovie.value = null })
        }

        if (showSearch.value) {
            // Outside Success this is null, so the search gets no TMDB list. In Success it gets
            // the hero movies followed by every row's movies, in row order. The TMDB click drops
            // its second argument and resolves the id against the current uiState.
            val success = uiState.value as? MoviesState.Success
            SearchScreen(
                context = SearchContext.MOVIES,
                onClose = { showSearch.value = false },
                onResultClick = { id, type, name -> MoviesVodClickLambda(onPlayMovie, id, type, name)() },
                onTmdbResultClick = { id, _ -> MoviesTmdbClickLambda(uiState, id, onMediaClick)() },
                tmdbMedia = success?.let { it.heroMovies + it.categoryRows.flatMap { row -> row.movies } },
            )
        }

        // The dialog shows while the flag stays true. Dismissing only clears the flag, so the
        // guarded action is not retried.
        if (showUpgradeDialog.value) {
            UpgradePromptDialog(featureName = "VOD Movies", onDismiss = { showUpgradeDialog.value = false })
        }
    }
}

/**
 * The pager has one page per movie. The effect restarts when the movie count changes and loops
 * only while there are at least two movies, handing the pager state and count to advancePagerPage
 * every 5000 ms. With zero or one movie it ends at once.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun MoviesHeroBanner(movies: List<TmdbMedia>, onMovieClick: (TmdbMedia) -> Unit) {
    val pagerState = rememberPagerState { movies.size }
    LaunchedEffect(movies.size) {
        while (movies.size > 1) {
            delay(5000)
            advancePagerPage(pagerState, movies.size)
        }
    }
    HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
        val movie = movies[page]
        // The whole page is clickable and reports its own movie. If the backdrop fails to load,
        // HeroBannerErrorPlaceholder is drawn in its place with the movie and the error.
        Box(modifier = Modifier.fillMaxSize().clickable(onClick = HeroMovieClickAction(onMovieClick, movie))) {
            SubcomposeAsyncImage(
                model = movie.backdropUrl,
                contentDescription = movie.title,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize(),
                error = { HeroBannerErrorPlaceholder(movie, this, it) },
            )
            // The title is placed after the image so it is drawn over it, in the bottom start
            // corner.
            Text(
                movie.title,
                color = Color.White,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.align(Alignment.BottomStart).padding(16.dp),
            )
        }
    }
}

/**
 * TMDB cards come first and the row's IPTV channels follow in the same LazyRow. Keys come from
 * each item's id, and Compose needs them unique across the whole row, so an id repeated within or
 * between the two lists fails at layout. NullContentType gives every item the same content type.
 */
@Composable
internal fun MoviesCategoryRow(
    title: String,
    movies: List<TmdbMedia>,
    channels: List<ChannelEntity>,
    onMovieClick: (TmdbMedia) -> Unit,
    onIptvMovieClick: (ChannelEntity) -> Unit,
) {
    Column(modifier = Modifier.padding(vertical = 8.dp)) {
        Text(title, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(start = 16.dp, bottom = 8.dp))
        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(horizontal = 16.dp)) {
            items(movies.size, TmdbItemKeyLookup({ it.id }, movies), TmdbItemContentTypeLookup(NullContentType, movies)) {
                TmdbCardItems(movies, onMovieClick)(this, it)
            }
            items(channels.size, VodItemKeyLookup({ it.id }, channels), VodItemContentTypeLookup(NullContentType, channels)) {
                VodCardItems(channels, onIptvMovieClick)(this, it)
            }
        }
    }
}

/**
 * Delegates straight to the home screen's MovieCard with the same media and click.
 */
@Composable
internal fun MovieTmdbCard(media: TmdbMedia, onClick: () -> Unit) = MovieCard(media, onClick)

/**
 * Renders an IPTV movie with the home screen's IPTVSeriesCard.
 */
@Composable
internal fun MovieIptvCard(channel: ChannelEntity, onClick: () -> Unit) = IPTVSeriesCard(channel, onClick)

/** Detail overlay of an IPTV movie: Play, and a menu with Share and a local favourite. */
@Composable
private fun IptvMovieDetail(channel: ChannelEntity, onPlay: () -> Unit, onBack: () -> Unit) {
    val context = LocalContext.current
    val showMenu = remember(channel) { mutableStateOf(false) }
    val favoriteState = remember(channel) { mutableStateOf(false) }
    // The overlay has its own click handler, so taps on blank areas go to it rather than to the
    // list drawn beneath. Its content scrolls vertically when it is taller than the screen.
    Column(
        modifier = Modifier.fillMaxSize().background(Color.Black).clickable(onClick = IptvMovieDetailEmptyAction).verticalScroll(rememberScrollState())
    ) {
        Box(modifier = Modifier.fillMaxWidth().height(260.dp)) {
            // The image uses the backdrop when present, else the logo. The dark gray background
            // shows while loading or when neither image loads.
            AsyncImage(
                model = channel.backdropUrl ?: channel.logo,
                contentDescription = channel.name,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize().background(Color.DarkGray),
            )
            IconButton(onClick = onBack, modifier = Modifier.align(Alignment.TopStart)) {
                Icon(Icons.Default.ArrowBack, contentDescription = "Back", tint = Color.White)
            }
            // The menu gets showMenu to open and close. The favourite and share actions receive
            // showMenu as well as their own data, and the label and icon are recomputed from
            // favoriteState on each recomposition.
            MovieMenu(
                showMenu,
                favoriteLabel = { FavoriteStateLabel(favoriteState)() },
                favoriteIcon = { FavoriteStateIcon(favoriteState)() },
                onFavorite = FavoriteToggleAction(favoriteState, showMenu),
                onShare = ShareMovieAction(context, channel, showMenu),
                modifier = Modifier.align(Alignment.TopEnd),
            )
        }
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(channel.name, color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.Bold)
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // Release date and rating each appear only when not null. With both null the row
                // is empty.
                channel.releaseDate?.let { Text(it, color = Color.Gray) }
                channel.rating?.let { Text("★ $it", color = Color.Gray) }
            }
            Button(onClick = onPlay) { Text("Play") }
            // The plot follows the Play button and is skipped when null.
            channel.plot?.let { Text(it, color = Color.LightGray) }
        }
    }
}
