/*
 * Adds a single lazy-list item that draws the Movies header, a 400dp-tall Box with layered
 * children. The Box draws children in order, so the hero banner is at the back, the gradient
 * covers it, and the back button, title, search button and scroll overlay sit on top. Movie clicks
 * in the banner go through licenseGatedMovieClick. The search button sets showSearch to true
 * through rememberOpenSearch.
 */
package com.zenravia.app.presentation.movies

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenravia.app.domain.model.TmdbMedia
import com.zenravia.app.license.StreamXLicenseManager
import com.zenravia.app.presentation.components.ScrollAnimationOverlay
import com.zenravia.app.presentation.search.SearchIconButton

/**
 * The state is cast to MoviesState.Success, so adding this item for any other MoviesState throws
 * ClassCastException.
 */
internal fun androidx.compose.foundation.lazy.LazyListScope.moviesScreenItem(
    state: MoviesState,
    onBack: () -> Unit,
    showSearch: MutableState<Boolean>,
    onTmdbClick: (TmdbMedia) -> Unit,
    licenseManager: StreamXLicenseManager,
    showUpgradeDialog: MutableState<Boolean>,
) {
    item {
        Box(modifier = Modifier.fillMaxWidth().height(400.dp)) {
            // licenseGatedMovieClick is not remembered, so a new handler is passed to the banner
            // each time this item recomposes.
            MoviesHeroBanner(
                movies = (state as MoviesState.Success).heroMovies,
                onMovieClick = licenseGatedMovieClick(onTmdbClick, licenseManager, showUpgradeDialog)
            )
            // The four colors are spaced evenly from top to bottom: black at 0.6 at the top,
            // transparent at one third and two thirds, and black at 0.8 at the bottom. This
            // darkens only the edges of the banner.
            Box(
                modifier = Modifier.fillMaxSize().background(
                    Brush.verticalGradient(listOf(Color.Black.copy(alpha = 0.6f), Color.Transparent, Color.Transparent, Color.Black.copy(alpha = 0.8f)))
                )
            )
            // Top-start, with 8dp inset; it calls onBack directly without any license check.
            IconButton(onClick = onBack, modifier = Modifier.align(Alignment.TopStart).padding(start = 8.dp, top = 8.dp)) {
                Icon(imageVector = Icons.Default.ArrowBack, contentDescription = "Back", tint = Color.White, modifier = Modifier.size(28.dp))
            }
            // Centered at the top with 16dp padding, above the gradient.
            Text("Movies", modifier = Modifier.align(Alignment.TopCenter).padding(top = 16.dp), color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold)
            // Pinned top-end with 32dp top padding, lower than the title's 16dp.
            SearchIconButton(
                onClick = rememberOpenSearch(showSearch),
                modifier = Modifier.align(Alignment.TopEnd).padding(top = 32.dp, end = 8.dp)
            )
            // Declared last, so it draws above every other child of the header.
            ScrollAnimationOverlay(modifier = Modifier.align(Alignment.TopStart))
        }
    }
}
