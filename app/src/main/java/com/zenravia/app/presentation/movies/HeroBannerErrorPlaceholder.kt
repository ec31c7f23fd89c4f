/*
 * Fallback content for a failed hero image: fills its space with dark gray and centers the media
 * title, so the banner still shows which item it is. Only the title is read from the media; the
 * image scope and error state are accepted but not consulted.
 */
package com.zenravia.app.presentation.movies

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import com.zenravia.app.domain.model.TmdbMedia

// Shown in place of the hero image when it fails to load.
@Composable
internal fun HeroBannerErrorPlaceholder(
    movie: TmdbMedia,
    scope: SubcomposeAsyncImageScope,
    error: AsyncImagePainter.State.Error
) {
    Box(
        modifier = Modifier.fillMaxSize().background(Color.DarkGray),
        contentAlignment = Alignment.Center
    ) {
        // The title is drawn in white at 0.7 alpha, 18sp bold, over the gray.
        Text(
            text = movie.title,
            color = Color.White.copy(alpha = 0.7f),
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
