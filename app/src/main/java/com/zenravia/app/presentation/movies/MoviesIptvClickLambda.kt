/*
 * Turns a channel click into one call to runGuardedVodAccess, passing the license manager, the
 * upgrade-dialog flag and a MoviesIptvSelectLambda bound to that channel and selectedIptvMovie.
 */
package com.zenravia.app.presentation.movies

import androidx.compose.runtime.MutableState
import com.zenravia.app.data.local.entity.ChannelEntity
import com.zenravia.app.license.StreamXLicenseManager

internal class MoviesIptvClickLambda(
    private val selectedIptvMovie: MutableState<ChannelEntity?>,
    private val licenseManager: StreamXLicenseManager,
    private val showUpgradeDialog: MutableState<Boolean>,
) : Function1<ChannelEntity, Unit> {
    override fun invoke(channel: ChannelEntity) {
        runGuardedVodAccess(licenseManager, showUpgradeDialog, MoviesIptvSelectLambda(channel, selectedIptvMovie))
    }
}
