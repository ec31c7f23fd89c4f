/*
 * Wraps a call to closeMiniPlayer on the given view model as a reusable click callback.
 */
package com.zenravia.app.presentation

import com.zenravia.app.presentation.player.MiniPlayerViewModel

internal class CloseMiniPlayerAction(val miniPlayerViewModel: MiniPlayerViewModel) : () -> Unit {
    override fun invoke() {
        miniPlayerViewModel.closeMiniPlayer()
    }
}
