/*
 * Callable that shows the mini player with live content, titled with the currently selected
 * channel's name.
 */
package com.zenravia.app.presentation.navigation

import com.zenravia.app.presentation.livetv.LiveTvViewModel
import com.zenravia.app.presentation.player.MiniPlayerViewModel

internal class LiveTvMiniPlayerAction(
  private val miniPlayerViewModel: MiniPlayerViewModel,
  private val viewModel: LiveTvViewModel,
) : Function0<Unit> {
  override fun invoke() {
    // If no channel is selected, the title falls back to "Live TV".
    val name = viewModel.selectedChannel.value?.name ?: "Live TV"
    miniPlayerViewModel.showMiniPlayerWithContent("live", name)
  }
}
