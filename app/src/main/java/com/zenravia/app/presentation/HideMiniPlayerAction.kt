/*
 * Click callback that calls hideMiniPlayer on the given mini player view model.
 */
package com.zenravia.app.presentation

import com.zenravia.app.presentation.player.MiniPlayerViewModel

internal class HideMiniPlayerAction(val miniPlayerViewModel: MiniPlayerViewModel) : () -> Unit {
    override fun invoke() {
        miniPlayerViewModel.hideMiniPlayer()
    }
}
