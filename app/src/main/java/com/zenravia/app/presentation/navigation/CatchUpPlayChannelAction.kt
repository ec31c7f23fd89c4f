/*
 * Starts a catch-up channel's playback. invoke builds an internal stream URL from the type and
 * channel id, then passes it to playStream together with the navigation, player, mini-player,
 * repository and coroutine scope it holds.
 */
package com.zenravia.app.presentation.navigation

import androidx.navigation.NavHostController

import com.zenravia.app.data.repository.IPTVRepository
import com.zenravia.app.player.ExoPlayerManager
import com.zenravia.app.presentation.player.MiniPlayerViewModel

import kotlinx.coroutines.CoroutineScope

internal class CatchUpPlayChannelAction(
  private val navController: NavHostController,
  private val exoPlayerManager: ExoPlayerManager,
  private val miniPlayerViewModel: MiniPlayerViewModel,
  private val iptvRepository: IPTVRepository,
  private val coroutineScope: CoroutineScope,
) : Function3<String, String, String, Unit> {
  override fun invoke(channelId: String, type: String, channelName: String) {
    val streamUrl = "iptv://" + type + "/" + channelId
    playStream(
      navController,
      exoPlayerManager,
      miniPlayerViewModel,
      iptvRepository,
      coroutineScope,
      streamUrl,
      type,
      channelName,
    )
  }
}
