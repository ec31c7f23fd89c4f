/*
 * Runs a search screen over SearchViewModel. The text field's local query is pushed to the view
 * model on each change, and the results area draws whichever SearchState the view model emits.
 * SearchScreen initializes the view model once per SearchContext with an optional TMDB list. Each
 * result row is built by ResultsItemContent, which gets both click callbacks. toStreamCategory and
 * toTmdbMediaType map a result's SearchContentType to type strings, and SearchIconButton is a
 * standalone large search icon button.
 */
package com.zenravia.app.presentation.search

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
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
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import app.media.SearchResult
import coil.compose.AsyncImage
import com.zenravia.app.domain.model.TmdbMedia
import com.zenravia.app.domain.search.SearchContentType
import com.zenravia.app.domain.search.SearchContext

/** Full-screen search overlay opened by the movies and TV shows heroes. */
@Composable
fun SearchScreen(
    context: SearchContext,
    onClose: () -> Unit,
    onResultClick: (String, String, String) -> Unit,
    onTmdbResultClick: (Int, String) -> Unit = SearchScreenNoOp,
    tmdbMedia: List<TmdbMedia>? = null,
    viewModel: SearchViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsState()
    var query by remember { mutableStateOf("") }
    // The effect is keyed on context only. The view model is initialized again when the context
    // changes, but a new tmdbMedia list with the same context is not passed in.
    LaunchedEffect(context) { viewModel.initializeSearch(context, tmdbMedia) }

    Column(modifier = Modifier.fillMaxSize().background(Color.Black).padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Every keystroke both updates the local query and reaches the view model. The
            // keyboard's Search key runs SearchHeaderKeyboardAction instead.
            TextField(
                value = query,
                onValueChange = { query = it; viewModel.onSearchQueryChanged(it) },
                modifier = Modifier.weight(1f),
                placeholder = { Text("Search") },
                leadingIcon = ComposableSingletons.SearchScreenKt.searchIcon,
                trailingIcon = {
                    AnimatedVisibility(query.isNotEmpty()) {
                        // The clear button appears only while the query is non-empty. It clears
                        // the text and the view model's search together so the two stay in step.
                        SearchHeaderClearButton { query = ""; viewModel.resetSearch() }(this)
                    }
                },
                singleLine = true,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = SearchHeaderKeyboardAction),
            )
            // Closing only calls onClose. The query and the view model state are left as they are.
            IconButton(onClick = onClose, content = ComposableSingletons.SearchScreenKt.closeIcon)
        }
        Box(modifier = Modifier.fillMaxSize().padding(top = 16.dp)) {
            // Each SearchState fills the area below the field. Only Results shows a list, headed
            // by its count.
            when (val s = state) {
                is SearchState.Idle -> Text("Type to search", color = Color.Gray, modifier = Modifier.align(Alignment.Center))
                is SearchState.Loading -> CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                is SearchState.NoResults -> Text(s.message, color = Color.Gray, modifier = Modifier.align(Alignment.Center))
                is SearchState.Error -> Text(s.message, color = Color.Red, modifier = Modifier.align(Alignment.Center))
                is SearchState.Results -> Column {
                    Text("${s.resultCount} results", color = Color.Gray, fontSize = 12.sp)
                    LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Keys join type and id, so the same id under two content types stays two
                        // rows. A repeated type and id pair breaks the list's unique-key rule.
                        items(
                            s.results.size,
                            key = ResultsItemsKey({ "${it.type}:${it.id}" }, s.results),
                            contentType = ResultsItemsContentType(ResultsItemsNoContentType, s.results),
                        ) { ResultsItemContent(s.results, onResultClick, onTmdbResultClick)(this, it) }
                    }
                }
            }
        }
    }
}

/** One result row: artwork, title and subtitle. */
@Composable
internal fun SearchResultItem(result: SearchResult, onClick: () -> Unit) {
    // The whole row is the click target. The padding comes after the clickable, so taps on the
    // padding also count.
    Row(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp)).background(Color(0xFF1E1E1E)).clickable(onClick = onClick).padding(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The dark gray box shows while the artwork loads or when it is missing.
        AsyncImage(
            model = result.artworkUrl,
            contentDescription = null,
            modifier = Modifier.size(48.dp).clip(RoundedCornerShape(4.dp)).background(Color.DarkGray),
            contentScale = ContentScale.Crop,
        )
        Column(modifier = Modifier.padding(start = 12.dp)) {
            Text(result.title, color = Color.White)
            // The subtitle line appears only when it is not null.
            result.subtitle?.let { Text(it, color = Color.Gray, fontSize = 12.sp) }
        }
    }
}

/**
 * MOVIE_VOD gives "vod" and series and episodes give "series". Every other type, TMDB types
 * included, falls to "live".
 */
internal fun toStreamCategory(type: SearchContentType): String = when (type) {
    SearchContentType.MOVIE_VOD -> "vod"
    SearchContentType.TV_SERIES, SearchContentType.TV_EPISODE -> "series"
    else -> "live"
}

/**
 * Only TMDB_TV_SHOW maps to "tv". Every other type, including TV_SERIES, maps to "movie".
 */
internal fun toTmdbMediaType(type: SearchContentType): String =
    if (type == SearchContentType.TMDB_TV_SHOW) "tv" else "movie"

/** The search button in the movies and TV shows heroes. */
@Composable
fun SearchIconButton(onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The icon content comes from a shared composable singleton, so only onClick and modifier
    // vary.
    IconButton(onClick = onClick, modifier = modifier, content = ComposableSingletons.SearchScreenKt.largeSearchIcon)
}
