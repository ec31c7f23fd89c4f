/*
 * Renders one of three states from `viewModel.uiState`: a spinner, an error message, or the full
 * detail with backdrop, facts, overview and Play. Favourite status comes from the separate
 * `viewModel.isFavorite` flow, so it can change without reloading the detail. Children of the
 * outer Box are stacked in order, so the menu and back button draw above the scrolling content.
 * The back button sits outside the `when` and shows in every state. `showMenu` is one state object
 * shared by the menu button, the dropdown and the two menu actions.
 */
package com.zenravia.app.presentation.movies

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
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
import coil.compose.AsyncImage

/** Details of a TMDB movie or show, with Play when an IPTV stream matches it. */
@Composable
fun MovieDetailScreen(
    viewModel: MovieDetailViewModel,
    onBack: () -> Unit,
    onPlayMovie: (String, String, String, String, String, Int?, Int?) -> Unit,
) {
    // The context is read during composition so the share action can be built with it.
    val context = LocalContext.current
    val state by viewModel.uiState.collectAsState()
    // Collected separately from the detail state, so a favourite change recomposes only what reads
    // it.
    val isFavorite by viewModel.isFavorite.collectAsState()
    // The menu starts closed and resets when the screen leaves composition.
    val showMenu = remember { mutableStateOf(false) }

    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        // Binding `s` lets each branch smart-cast to its subtype and reach `message` or `media`.
        when (val s = state) {
            is StreamState.Loading -> CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            is StreamState.Error -> Text(s.message, color = Color.White, modifier = Modifier.align(Alignment.Center))
            is StreamState.Success -> {
                val media = s.media
                Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
                    // An empty `backdropUrl` falls back to the poster, so "" shows `posterUrl`
                    // instead.
                    AsyncImage(
                        model = media.backdropUrl.ifEmpty { media.posterUrl },
                        contentDescription = media.title,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier.fillMaxWidth().height(260.dp).background(Color.DarkGray),
                    )
                    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        Text(media.title, color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.Bold)
                        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                            // `take(4)` keeps the year from a date string, so "2019-05-30" gives
                            // "2019". Strings shorter than four characters are shown whole.
                            media.releaseDate?.take(4)?.let { Text(it, color = Color.Gray) }
                            media.runtime?.let { Text("$it min", color = Color.Gray) }
                            // `format` uses the default locale, so 7.46 appears as "★ 7.5" or "★
                            // 7,5" depending on the device.
                            media.voteAverage?.let { Text("★ %.1f".format(it), color = Color.Gray) }
                        }
                        if (media.genres.isNotEmpty()) Text(media.genres.joinToString(", "), color = Color.Gray)
                        // An empty `streamUrl` means no matching stream was found, so the screen
                        // shows the notice instead of Play.
                        if (s.streamUrl.isNotEmpty()) {
                            // The arguments are, in order: the stream URL, the media type, the
                            // title, the poster, the overview ("" when null), then null for both
                            // Int? parameters.
                            Button(onClick = {
                                onPlayMovie(s.streamUrl, viewModel.mediaType, media.title, media.posterUrl, media.overview ?: "", null, null)
                            }) { Text("Play") }
                        } else {
                            Text("Not available in your playlist", color = Color.Gray)
                        }
                        media.overview?.let { Text(it, color = Color.LightGray) }
                    }
                }
                // The menu comes after the Column in the Box, so it draws over the backdrop at the
                // top right.
                MovieMenu(
                    showMenu,
                    favoriteLabel = { FavoriteLabel(isFavorite)() },
                    favoriteIcon = { FavoriteIcon(isFavorite)() },
                    onFavorite = ToggleFavoriteAndHideMenu({ viewModel.toggleFavorite(media, viewModel.mediaType) }, showMenu),
                    onShare = ShareMediaAction(context, media, showMenu),
                    modifier = Modifier.align(Alignment.TopEnd),
                )
            }
        }
        // The back button is drawn last, so it sits above everything. It shows while loading and
        // on error too, which keeps a way out in every state.
        IconButton(onClick = onBack, modifier = Modifier.align(Alignment.TopStart)) {
            Icon(Icons.Default.ArrowBack, contentDescription = "Back", tint = Color.White)
        }
    }
}

/** The detail's menu below the cast button: favourite and share, each closing the menu. */
@Composable
internal fun MovieMenu(
    showMenu: MutableState<Boolean>,
    favoriteLabel: @Composable () -> Unit,
    favoriteIcon: @Composable () -> Unit,
    onFavorite: () -> Unit,
    onShare: () -> Unit,
    modifier: Modifier,
) {
    // The 56 dp end padding sets the More button that far in from the right edge.
    Box(modifier = modifier.padding(end = 56.dp)) {
        IconButton(onClick = { showMenu.value = true }) {
            Icon(Icons.Default.MoreVert, contentDescription = "More", tint = Color.White)
        }
        // The dropdown follows the shared flag; tapping outside it sets the flag to false.
        DropdownMenu(expanded = showMenu.value, onDismissRequest = { showMenu.value = false }) {
            // The label and icon are composables supplied by the caller, so they can follow the
            // current favourite state.
            DropdownMenuItem(text = favoriteLabel, leadingIcon = favoriteIcon, onClick = onFavorite)
            DropdownMenuItem(
                text = { Text("Share") },
                leadingIcon = { Icon(Icons.Default.Share, contentDescription = null) },
                onClick = onShare,
            )
        }
    }
}
