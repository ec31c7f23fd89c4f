/*
 * Draws the 400 dp header at the top of the TV shows list: a hero show banner with a dark gradient
 * over it, a back button, a centred title, a search button and a scroll animation overlay. All
 * children sit in one Box, so each later child is drawn above the earlier ones. Banner taps go
 * through ShowClickWithLicense with the license manager and the upgrade dialog flag. The search
 * button reaches the shared showSearch state through ShowSearchOpener.
 */
package com.zenravia.app.presentation.tvshows

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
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

internal class TvShowsHeroItem(
    private val state: TvShowsState,
    private val onBack: () -> Unit,
    private val showSearch: MutableState<Boolean>,
    private val onShowClick: (TmdbMedia) -> Unit,
    private val licenseManager: StreamXLicenseManager,
    private val showUpgradeDialog: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // As with the category rows, the header is only valid once the state is Success; otherwise
        // the cast throws.
        val success = state as TvShowsState.Success
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(400.dp),
            contentAlignment = Alignment.TopStart
        ) {
            TVShowsHeroBanner(success.heroShows, ShowClickWithLicense(onShowClick, licenseManager, showUpgradeDialog))
            // The four colours are spread evenly, so the scrim is 60% black at the top, clear from
            // one third to two thirds of the height, and 80% black at the bottom. This keeps the
            // white title and icons readable over the banner artwork.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.verticalGradient(
                            colors = listOf(
                                Color.Black.copy(alpha = 0.6f),
                                Color.Transparent,
                                Color.Transparent,
                                Color.Black.copy(alpha = 0.8f)
                            )
                        )
                    )
            )
            IconButton(
                onClick = onBack,
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(start = 8.dp, top = 8.dp),
                content = backIconContent()
            )
            Text(
                text = "TV Shows",
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = 16.dp),
                color = Color.White,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold
            )
            // Keying remember on showSearch keeps one opener object across recompositions, and
            // builds a new one only when a different state holder is passed in.
            SearchIconButton(
                onClick = remember(showSearch) { ShowSearchOpener(showSearch) },
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 32.dp, end = 8.dp)
            )
            // Placed last so the overlay sits above every other layer of the header.
            ScrollAnimationOverlay(modifier = Modifier.align(Alignment.TopStart))
        }
    }
}
