/*
 * Draws one horizontal strip for the Live TV screen from the channel, programme and flags the
 * caller passes in, and keeps no state of its own. The small player shows whatever
 * `exoPlayerManager.getExoPlayer()` returns, so playback itself is driven through that manager,
 * not here. Taps on the player box and on the first icon button both call `onFullscreenClick`. The
 * second icon button calls `onClose`.
 */
package com.zenravia.app.presentation.livetv.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.ui.PlayerView
import coil.compose.AsyncImage
import com.zenravia.app.data.local.entity.ChannelEntity
import com.zenravia.app.domain.model.EPGProgram
import com.zenravia.app.player.ExoPlayerManager

/**
 * The top of Live TV: the chosen channel playing in a small player beside its logo, name and the
 * programme now on air, with buttons to go full screen and to close it. Without a channel it
 * invites a choice. The small player shows while [showPlayer] is true, a spinner otherwise.
 */
@Composable
fun BannerSection(
    channel: ChannelEntity?,
    currentProgram: EPGProgram?,
    showPlayer: Boolean,
    showControls: Boolean,
    exoPlayerManager: ExoPlayerManager,
    onFullscreenClick: () -> Unit,
    onClose: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The dark background belongs to the Row itself, so it also sits behind the prompt in the
    // no-channel case.
    Row(modifier = modifier.background(Color(0xFF0D2137)), verticalAlignment = Alignment.CenterVertically) {
        if (channel == null) {
            Text(
                "Choose a channel to start watching",
                color = Color.White.copy(alpha = 0.7f),
                modifier = Modifier.padding(16.dp)
            )
            // `return@Row` leaves only the Row's content lambda, so with no channel the strip
            // holds just the prompt. Because of this early exit, `channel` is smart-cast to
            // non-null for every line below.
            return@Row
        }
        // The box is fixed at 200 dp wide and fills the row's height. The black background shows
        // around video whose aspect ratio differs from the box.
        Box(
            modifier = Modifier.width(200.dp).fillMaxHeight().background(Color.Black).clickable(onClick = onFullscreenClick),
            contentAlignment = Alignment.Center
        ) {
            if (showPlayer) {
                // `factory` runs once, when this view enters composition, so the player is
                // attached only at creation. `update` runs after that and on every recomposition,
                // so a change to `showControls` reaches the existing PlayerView. If `showPlayer`
                // turns false the view leaves composition. When it turns true again, a new
                // PlayerView is built and `getExoPlayer()` is called again.
                AndroidView(
                    factory = { context ->
                        PlayerView(context).apply {
                            player = exoPlayerManager.getExoPlayer()
                            useController = showControls
                        }
                    },
                    update = { it.useController = showControls }
                )
            } else {
                CircularProgressIndicator(color = Color(0xFF4FC3F7), modifier = Modifier.size(24.dp))
            }
        }
        // The logo takes 48 dp plus 8 dp of padding on each side, 64 dp in all.
        AsyncImage(
            model = channel.logo,
            contentDescription = null,
            modifier = Modifier.padding(8.dp).size(48.dp)
        )
        // `weight(1f)` gives the text column whatever width is left after the fixed-width player,
        // the logo and the two buttons. A long channel name or title is therefore cut with an
        // ellipsis instead of pushing the buttons out of the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(channel.name, color = Color.White, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // The "Now Playing" line appears only when a current programme is known; otherwise the
            // name stands alone.
            currentProgram?.let {
                Text("Now Playing: ${it.title}", color = Color(0xFF4FC3F7), fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
        IconButton(onClick = onFullscreenClick, content = expandIconLambda)
        IconButton(onClick = onClose, content = closeIconLambda)
    }
}
