/*
 * Draws a floating player card in the bottom end corner. It holds the video from the shared
 * ExoPlayerManager's player, a one-line title read from MiniPlayerViewModel's state, and expand
 * and close buttons. The composable itself does not start, pause or release playback; it only
 * shows the player. What expanding or closing does is left to onExpand and onClose.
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.OpenInFull
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.media3.ui.PlayerView
import com.zenravia.app.player.ExoPlayerManager

/**
 * The small player that keeps playing at the bottom end of the screen after the full player is
 * left: the video, what is playing, and buttons to expand it back or close it.
 */
@Composable
fun FloatingMiniPlayer(
    exoPlayerManager: ExoPlayerManager,
    onExpand: () -> Unit,
    onClose: () -> Unit,
    miniPlayerViewModel: MiniPlayerViewModel = hiltViewModel()
) {
    // Recomposes whenever the view model emits a new state, so the title follows the playing item.
    val uiState by miniPlayerViewModel.uiState.collectAsState()

    // The outer Box fills the screen only to place the 240 dp card at the bottom end, 16 dp in
    // from the edges.
    Box(modifier = Modifier.fillMaxSize().padding(16.dp), contentAlignment = Alignment.BottomEnd) {
        Column(
            modifier = Modifier
                .width(240.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(Color(0xFF1E1E1E))
        ) {
            // The factory runs once when the view is created, so the player is attached then.
            // useController = false hides the built-in controls, leaving the two buttons below as
            // the only ones.
            AndroidView(
                factory = { context ->
                    PlayerView(context).apply {
                        player = exoPlayerManager.getExoPlayer()
                        useController = false
                    }
                },
                modifier = Modifier.fillMaxWidth().size(width = 240.dp, height = 135.dp)
            )
            Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(start = 8.dp)) {
                // The episode suffix is added only when both season and episode are set. Season 2
                // and episode 5 give " S2 E5", while either one missing gives an empty suffix.
                val episode = if (uiState.season != null && uiState.episode != null) " S${uiState.season} E${uiState.episode}" else ""
                // Weight 1 gives the title the width the two buttons leave, and a long title is
                // cut to one line with an ellipsis.
                Text(
                    text = uiState.title + episode,
                    color = Color.White,
                    fontSize = 13.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f)
                )
                IconButton(onClick = onExpand) {
                    Icon(Icons.Default.OpenInFull, contentDescription = "Expand", tint = Color.White)
                }
                IconButton(onClick = onClose) {
                    Icon(Icons.Default.Close, contentDescription = "Close", tint = Color.White)
                }
            }
        }
    }
}
