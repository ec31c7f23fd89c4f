/*
 * Builds the home screen in Compose. HomeScreen collects HomeViewModel's uiState and draws, in
 * order, a title bar with an optional notification badge and a logout button, a row of shortcut
 * chips, and then either a spinner or HomeContent. The Catch-Up, Movies, TV Shows and Settings
 * chips go through the licence check first, and a refused check shows the upgrade dialog.
 * HomeContent fills one LazyColumn: each non-empty list of the Success state adds a title item
 * plus one horizontal row item, and an empty list adds nothing. The hero pager runs its own 5 s
 * timer while it is composed.
 */
package com.zenravia.app.presentation.home

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.media.PushNotificationStore
import coil.compose.AsyncImage
import com.zenravia.app.data.local.entity.ChannelEntity
import com.zenravia.app.domain.model.TmdbMedia
import com.zenravia.app.license.StreamXLicenseManager
import com.zenravia.app.license.UpgradePromptDialog
import com.zenravia.app.presentation.MainActivity
import kotlinx.coroutines.delay

/**
 * The same accent colour is used for the title text and for the loading spinner.
 */
private val Accent = Color(0xFF00E5FF)

/**
 * Home: the hero carousel, the shortcuts (paid sections behind the licence gate), and rows of
 * trending movies, on-air TV, live channels, IPTV movies and IPTV series.
 */
@Composable
fun HomeScreen(
    onLogout: () -> Unit,
    onChannelClick: (channelId: String, type: String, title: String) -> Unit,
    onMediaClick: (TmdbMedia) -> Unit,
    onNavigateToLiveTv: () -> Unit,
    onNavigateToCatchUp: () -> Unit,
    onNavigateToMovies: () -> Unit,
    onNavigateToTvShows: () -> Unit,
    onNavigateToSettings: () -> Unit,
    viewModel: HomeViewModel,
    pushNotificationManager: PushNotificationStore,
    onPushBadgeClick: () -> Unit
) {
    // Each new value emitted by uiState recomposes the screen, switching between the spinner and
    // the content below.
    val state by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    // The remembered manager is reused across recompositions, so getInstance runs only when the
    // screen first enters composition.
    val licenseManager = remember { StreamXLicenseManager.getInstance(context) }
    // Null means no dialog is shown. A feature name makes the upgrade prompt at the end of this
    // function appear.
    var upgradeFeature by remember { mutableStateOf<String?>(null) }
    // Read again when the push dialog closes, as Later stores the badge.
    val badge = remember(state, (context as? MainActivity)?.showPushDialog) { pushNotificationManager.getBadge() }

    // A paid section opens only when the licence has it; otherwise the upgrade prompt shows.
    fun gated(enabled: Boolean, feature: String, open: () -> Unit) {
        // The string becomes the dialog's feature name. For example, tapping Catch-Up while
        // isCatchUpEnabled() is false sets "Catch-Up TV" and does not navigate.
        if (enabled) open() else upgradeFeature = feature
    }

    Column(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        // The end padding leaves the top-end corner to the cast button drawn above every screen.
        Row(
            modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 72.dp, top = 8.dp, bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the title all the spare width, which pushes the badge and logout
            // icons to the end of the row.
            Text("StreamX", color = Accent, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
            // A null badge hides the notification button entirely, so there is no empty slot for
            // it.
            if (badge != null) {
                IconButton(onClick = onPushBadgeClick) {
                    BadgedBox(badge = { Badge() }) {
                        Icon(Icons.Default.Notifications, contentDescription = "Notification", tint = Color.White)
                    }
                }
            }
            // The view model's logout runs first, then the caller's navigation callback.
            IconButton(onClick = { viewModel.logout(); onLogout() }) {
                Icon(Icons.AutoMirrored.Filled.Logout, contentDescription = "Logout", tint = Color.White)
            }
        }
        LazyRow(contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Live TV is the only chip that opens without a licence check.
            item { AssistChip(onClick = onNavigateToLiveTv, label = { Text("Live TV") }) }
            item { AssistChip(onClick = { gated(licenseManager.isCatchUpEnabled(), "Catch-Up TV", onNavigateToCatchUp) }, label = { Text("Catch-Up") }) }
            item { AssistChip(onClick = { gated(licenseManager.isVodMoviesEnabled(), "VOD Movies", onNavigateToMovies) }, label = { Text("Movies") }) }
            item { AssistChip(onClick = { gated(licenseManager.isVodTvShowsEnabled(), "VOD TV Shows", onNavigateToTvShows) }, label = { Text("TV Shows") }) }
            item { AssistChip(onClick = { gated(licenseManager.isFullSettingsEnabled(), "Full Settings", onNavigateToSettings) }, label = { Text("Settings") }) }
        }

        // Binding to s lets the Success branch pass the smart-cast state straight to HomeContent.
        when (val s = state) {
            is HomeState.Loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = Accent)
            }
            is HomeState.Success -> HomeContent(s, onChannelClick, onMediaClick)
        }
    }

    // This is declared after the Column so it draws over the screen. Dismissing clears
    // upgradeFeature, which removes the dialog.
    upgradeFeature?.let { feature ->
        UpgradePromptDialog(featureName = feature, onDismiss = { upgradeFeature = null })
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun HomeContent(
    state: HomeState.Success,
    onChannelClick: (String, String, String) -> Unit,
    onMediaClick: (TmdbMedia) -> Unit
) {
    LazyColumn(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        // The hero item is added only when there is at least one page. The pager and its timer
        // therefore never run with a count of zero.
        if (state.heroMedia.isNotEmpty()) {
            item {
                // The page count is read through the lambda, so it follows the current list size.
                val pagerState = rememberPagerState { state.heroMedia.size }
                // The loop is keyed on the pager and the list size, so a change in size restarts
                // the 5 s cycle. The loop is cancelled when the item leaves composition. Every
                // 5000 ms it passes the pager and the page count to advanceHeroPage.
                LaunchedEffect(pagerState, state.heroMedia.size) {
                    while (true) {
                        delay(5000)
                        advanceHeroPage(pagerState, state.heroMedia.size)
                    }
                }
                // The pager's fixed 220 dp height is what the cropped backdrop fills.
                HorizontalPager(state = pagerState, modifier = Modifier.fillMaxWidth().height(220.dp)) { page ->
                    val media = state.heroMedia[page]
                    // The click handler is built for each page with that page's media, so a tap
                    // reports the title being shown.
                    Box(modifier = Modifier.fillMaxSize().clickable(onClick = HeroCarouselMediaClick(onMediaClick, media))) {
                        AsyncImage(model = media.backdropUrl, contentDescription = media.title, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
                        Text(media.title, color = Color.White, style = MaterialTheme.typography.titleLarge, modifier = Modifier.align(Alignment.BottomStart).padding(16.dp))
                    }
                }
            }
        }
        if (state.featuredChannels.isNotEmpty()) {
            item { SectionTitle("Featured Channels") }
            item {
                LazyRow(contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // These items get no key, so Compose tracks them by position only.
                    items(state.featuredChannels.size) { index ->
                        val channel = state.featuredChannels[index]
                        ChannelCard(channel, HeroChannelClick(onChannelClick, channel))
                    }
                }
            }
        }
        mediaRow("Trending Movies", state.trendingMovies, onMediaClick)
        mediaRow("On Air TV", state.onAirTV, onMediaClick)
        if (state.watchLiveTV.isNotEmpty()) {
            item { SectionTitle("Watch Live TV") }
            item {
                val channels = state.watchLiveTV
                // The pair is destructured, and its second element becomes the type argument. For
                // example, (channel, "live") calls onChannelClick(channel.id, "live",
                // channel.name).
                val onItemClick: (Pair<ChannelEntity, String>) -> Unit = { (channel, type) -> onChannelClick(channel.id, type, channel.name) }
                LazyRow(contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    val keyAt = SectionRowKeyAt({ it.id }, channels)
                    // When keyAt returns null, the index itself is used as the key. contentType
                    // comes from SectionRowNoContentType for every index.
                    items(channels.size, key = { keyAt(it) ?: it }, contentType = { SectionRowNoContentType(it) }) { index ->
                        ChannelCard(channels[index], SectionRowChannelClick(onItemClick, channels[index]))
                    }
                }
            }
        }
        if (state.vodStreams.isNotEmpty()) {
            item { SectionTitle("IPTV Movies") }
            item {
                LazyRow(contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    items(state.vodStreams.size) { index ->
                        val movie = state.vodStreams[index]
                        // IPTV movies reuse the series poster card and report the type "vod", with
                        // the entity's id and name.
                        IPTVSeriesCard(movie) { onChannelClick(movie.id, "vod", movie.name) }
                    }
                }
            }
        }
        if (state.seriesStreams.isNotEmpty()) {
            item { SectionTitle("IPTV Series") }
            item {
                val series = state.seriesStreams
                LazyRow(contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The key works as in the live row: keyAt's result, or the index when that is
                    // null.
                    val keyAt = IptvSeriesKeyAt({ it.id }, series)
                    items(
                        series.size,
                        key = { keyAt(it) ?: it },
                        contentType = IptvSeriesContentTypeAt(IptvSeriesNoContentType, series)
                    ) { index ->
                        IptvSeriesItem(series, { onChannelClick(it.id, "series", it.name) }, index)
                    }
                }
            }
        }
    }
}

/**
 * As an extension on LazyListScope, this adds its items straight into the caller's LazyColumn
 * instead of creating a list of its own.
 */
private fun androidx.compose.foundation.lazy.LazyListScope.mediaRow(title: String, media: List<TmdbMedia>, onMediaClick: (TmdbMedia) -> Unit) {
    // Returning early skips both items, so an empty list never leaves a title with no row under
    // it.
    if (media.isEmpty()) return
    item { SectionTitle(title) }
    item {
        LazyRow(contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            val keyAt = MoviesKeyAt({ it.id }, media)
            // The key falls back to the index when keyAt returns null. contentType comes from
            // MoviesContentTypeAt for each index.
            items(media.size, key = { keyAt(it) ?: it }, contentType = MoviesContentTypeAt(MoviesNoContentType, media)) { index ->
                MovieItem(media, onMediaClick, index)
            }
        }
    }
}

@Composable
private fun SectionTitle(title: String) {
    // The 16 dp start padding matches the rows' horizontal content padding, so each title lines up
    // with the first card in its row.
    Text(title, color = Color.White, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold, modifier = Modifier.padding(horizontal = 16.dp))
}

@Composable
private fun ChannelCard(channel: ChannelEntity, onClick: () -> Unit) {
    // Channel cards are a fixed 120 dp wide, so long names are cut off by the one-line ellipsis
    // below.
    Column(modifier = Modifier.width(120.dp).clickable(onClick = onClick), horizontalAlignment = Alignment.CenterHorizontally) {
        // The logo sits in a 120 by 68 dp box with rounded corners. The dark background shows
        // while the image loads or when logo is null.
        AsyncImage(
            model = channel.logo,
            contentDescription = channel.name,
            modifier = Modifier.size(120.dp, 68.dp).clip(RoundedCornerShape(8.dp)).background(Color(0xFF1E1E1E))
        )
        // Names are limited to one line and end in an ellipsis when too long.
        Text(channel.name, color = Color.White, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}

/** A TMDB title's poster card. */
@Composable
internal fun MovieCard(movie: TmdbMedia, onClick: () -> Unit) {
    PosterCard(movie.posterUrl, movie.title, onClick)
}

/** An IPTV series (or movie) poster card. */
@Composable
internal fun IPTVSeriesCard(series: ChannelEntity, onClick: () -> Unit) {
    PosterCard(series.logo, series.name, onClick)
}

@Composable
private fun PosterCard(imageUrl: String?, title: String, onClick: () -> Unit) {
    // Movie and series posters share this fixed 110 by 160 dp layout, so cards in a row line up
    // regardless of the image size.
    Column(modifier = Modifier.width(110.dp).clickable(onClick = onClick)) {
        // Crop fills the whole frame, trimming any part of the image outside the 110 by 160 shape.
        AsyncImage(
            model = imageUrl,
            contentDescription = title,
            contentScale = ContentScale.Crop,
            modifier = Modifier.size(110.dp, 160.dp).clip(RoundedCornerShape(8.dp)).background(Color(0xFF1E1E1E))
        )
        // Poster titles get two lines, one more than channel cards, and then end in an ellipsis.
        Text(title, color = Color.White, maxLines = 2, overflow = TextOverflow.Ellipsis)
    }
}
