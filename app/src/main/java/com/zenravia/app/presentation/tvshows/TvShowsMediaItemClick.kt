/*
 * Turns a tapped show into a guarded action: the show is wrapped in TvShowsMediaClick and handed
 * to guardVodAccess, so the show callback runs only if guardVodAccess invokes it.
 */
package com.zenravia.app.presentation.tvshows

import androidx.compose.runtime.MutableState

import com.zenravia.app.domain.model.TmdbMedia
import com.zenravia.app.license.StreamXLicenseManager

internal class TvShowsMediaItemClick(
    private val onShowClick: (TmdbMedia) -> Unit,
    private val licenseManager: StreamXLicenseManager,
    private val showUpgradeDialog: MutableState<Boolean>,
) : (TmdbMedia) -> Unit {
    override fun invoke(media: TmdbMedia) {
        guardVodAccess(licenseManager, showUpgradeDialog, TvShowsMediaClick(onShowClick, media))
    }
}
