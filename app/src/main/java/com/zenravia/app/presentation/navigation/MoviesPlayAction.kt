/*
 * Starts playback of a VOD item from its id, type and display name. It builds a stream address and
 * passes that address, along with the held collaborators, to playStream.
 */
package com.zenravia.app.presentation.navigation

import androidx.navigation.NavHostController

import com.zenravia.app.data.repository.IPTVRepository
import com.zenravia.app.player.ExoPlayerManager
import com.zenravia.app.presentation.player.MiniPlayerViewModel

import kotlinx.coroutines.CoroutineScope

class MoviesPlayAction(
    private val navController: NavHostController,
    private val exoPlayerManager: ExoPlayerManager,
    private val miniPlayerViewModel: MiniPlayerViewModel,
    private val iptvRepository: IPTVRepository,
    private val coroutineScope: CoroutineScope
) : Function3<String, String, String, Unit> {
    override fun invoke(vodId: String, type: String, vodName: String) {
        val streamUrl = "iptv://$type/$vodId"
        playStream(this.navController, this.exoPlayerManager, this.miniPlayerViewModel, this.iptvRepository, this.coroutineScope, streamUrl, type, vodName)
    }
}
