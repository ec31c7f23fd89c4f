/*
 * Shows the playing item's details as a strip along the bottom of the video, all taken from its
 * arguments. The strip holds an optional poster, the title, a season and episode line for TV, and
 * an overview. Empty strings and null numbers hide their parts.
 */
package com.zenravia.app.presentation.player

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

/**
 * What is playing, over the bottom of the video: poster, title, season and episode for series,
 * and the overview.
 */
@Composable
fun PlayerInfoOverlay(
    posterUrl: String,
    title: String,
    overview: String,
    mediaType: String,
    season: Int?,
    episode: Int?
) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomStart) {
        // The gradient runs from transparent to 90% black so the white text stays readable over
        // any frame.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(alpha = 0.9f))))
                .padding(16.dp)
        ) {
            // An empty poster URL skips the image, and the text column moves to the start.
            if (posterUrl.isNotEmpty()) {
                AsyncImage(
                    model = posterUrl,
                    contentDescription = null,
                    modifier = Modifier.size(80.dp, 120.dp).clip(RoundedCornerShape(6.dp))
                )
            }
            Column(modifier = Modifier.padding(start = 12.dp)) {
                Text(title, color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                // The line needs mediaType exactly "tv" and both numbers. A "movie" with season 1
                // and episode 2 shows no line, and neither does "tv" with a null episode.
                if (mediaType == "tv" && season != null && episode != null) {
                    Text("Season $season · Episode $episode", color = Color(0xFF4FC3F7), fontSize = 14.sp)
                }
                if (overview.isNotEmpty()) {
                    // Long overviews stop at four lines with an ellipsis.
                    Text(overview, color = Color.White.copy(alpha = 0.8f), fontSize = 13.sp, maxLines = 4, overflow = TextOverflow.Ellipsis)
                }
            }
        }
    }
}
