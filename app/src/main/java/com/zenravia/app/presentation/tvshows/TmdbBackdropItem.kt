/*
 * Draws the 300 dp header of a media detail list. It shows the backdrop image cropped to fill the
 * box, with a gradient from transparent to black laid over it and a back button in the top-left
 * corner that calls onBack. The Box stacks its children in order, so the image is drawn first, the
 * gradient over it and the button last, which keeps the button visible and able to receive clicks.
 */
package com.zenravia.app.presentation.tvshows

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.zenravia.app.domain.model.TmdbMedia

/**
 * Backdrop with back button
 */
internal class TmdbBackdropItem(
    private val media: TmdbMedia,
    private val onBack: () -> Unit
) {
    /**
     * Meant to be called as one lazy list item; the width fills the list while the height stays
     * fixed.
     */
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // When backdropUrl is empty the poster URL is loaded instead, and the gray background
        // shows while the image loads or if loading fails.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(300.dp)
                .background(Color.Gray)
        ) {
            // Backdrop image
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(media.backdropUrl.ifEmpty { media.posterUrl })
                    .crossfade(true)
                    .build(),
                contentDescription = media.title,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            
            // Gradient overlay
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.verticalGradient(
                            colors = listOf(
                                Color.Transparent,
                                Color.Black
                            )
                        )
                    )
            )
            
            // Back button
            IconButton(
                onClick = onBack,
                modifier = Modifier
                    .padding(16.dp)
                    .align(Alignment.TopStart)
            ) {
                // The white tint keeps the arrow readable over the darkened image, and the
                // auto-mirrored arrow flips in right-to-left layouts.
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = "Back",
                    tint = Color.White
                )
            }
        }
    }
}
