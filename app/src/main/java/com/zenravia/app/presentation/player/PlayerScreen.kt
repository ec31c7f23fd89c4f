/*
 * Shows full-screen video playback on a black backdrop, with a back button, a buffering spinner
 * and an error panel layered over the player. The view model's uiState supplies the stream URL and
 * the error, while ExoPlayerManager's playerState supplies buffering. The player is drawn only
 * once uiState holds a non-empty URL, and VideoPlayer reports its errors and buffering back to the
 * view model. In picture-in-picture mode, back handling, the button, the spinner and the error
 * panel are all suppressed.
 */
package com.zenravia.app.presentation.player

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.zenravia.app.player.ExoPlayerManager

@Composable
fun PlayerScreen(
  streamUrl: String,
  mediaType: String = "other",
  title: String = "",
  posterUrl: String = "",
  overview: String = "",
  season: Int? = null,
  episode: Int? = null,
  onBack: () -> Unit,
  isPipMode: Boolean = false,
  onEnterPip: () -> Unit = {},
  exoPlayerManager: ExoPlayerManager,
  viewModel: PlayerViewModel = hiltViewModel()
) {
  val uiState by viewModel.uiState.collectAsState()
  val playerState by exoPlayerManager.playerState.collectAsState()

  // Load stream when screen appears
  LaunchedEffect(streamUrl) {
    // Keyed on streamUrl, so a new URL restarts the load, while recompositions with the same URL
    // do not.
    viewModel.loadStream(streamUrl)
  }

  // Handle back button (disabled in PiP mode)
  BackHandler(enabled = !isPipMode) { onBack() }

  Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
    // Back button (ONLY when NOT in PiP mode)
    if (!isPipMode) {
      IconButton(
        onClick = onBack,
        modifier = Modifier.align(Alignment.TopStart).padding(16.dp)
      ) {
        Icon(Icons.Outlined.ArrowBack, "Back", tint = Color.White)
      }
    }

    // Video player
    if (uiState.streamUrl.isNotEmpty()) {
      // Derives a display name from the last path segment, keeping the text before its first dot
      // and capping it at 50 characters. For example, "a/b/film.mp4" gives "film", while a URL
      // ending in "/" or a segment starting with "." gives "Recording". The result is remembered
      // per URL, so it is not recomputed on every recomposition.
      val recordingNameValue = remember(uiState.streamUrl) {
        (uiState.streamUrl.split("/").lastOrNull() ?: "Recording").substringBefore(".").take(50).ifEmpty { "Recording" }
      }
      VideoPlayer(
        exoPlayerManager = exoPlayerManager,
        streamUrl = uiState.streamUrl,
        streamName = recordingNameValue,
        mediaType = mediaType,
        title = title,
        posterUrl = posterUrl,
        overview = overview,
        season = season,
        episode = episode,
        modifier = Modifier.fillMaxSize(),
        isPipMode = isPipMode,
        onEnterPip = onEnterPip,
        onError = { error -> viewModel.setError(error) },
        onBuffering = { isBuffering ->
          viewModel.setBuffering(isBuffering)
        }
      )
    }

    // Loading indicator
    if (playerState.isBuffering && !isPipMode) {
      Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        androidx.compose.material3.CircularProgressIndicator(color = Color.White)
      }
    }

    // Error display
    if (uiState.error != null && !isPipMode) {
      Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(
          verticalArrangement = Arrangement.Top,
          horizontalAlignment = Alignment.CenterHorizontally
        ) {
          Text("Error", color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.Bold)
          Spacer(modifier = Modifier.height(16.dp))
          Text(uiState.error ?: "Unknown error", color = Color.White, fontSize = 16.sp)
        }
      }
    }
  }
}
