/*
 * Turns a tapped channel into a guarded action: the channel is wrapped in TvShowsIptvClick and
 * handed to guardVodAccess, so the series callback runs only if guardVodAccess invokes it.
 */
package com.zenravia.app.presentation.tvshows

import androidx.compose.runtime.MutableState

import com.zenravia.app.data.local.entity.ChannelEntity
import com.zenravia.app.license.StreamXLicenseManager

internal class TvShowsIptvItemClick(
    private val onIptvSeriesClick: (String) -> Unit,
    private val licenseManager: StreamXLicenseManager,
    private val showUpgradeDialog: MutableState<Boolean>,
) : (ChannelEntity) -> Unit {
    override fun invoke(channel: ChannelEntity) {
        guardVodAccess(licenseManager, showUpgradeDialog, TvShowsIptvClick(onIptvSeriesClick, channel))
    }
}
