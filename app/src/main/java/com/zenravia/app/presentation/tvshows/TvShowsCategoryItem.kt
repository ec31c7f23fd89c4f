/*
 * Renders one category row of the TV shows list, picked by its list index from the loaded state.
 * Media taps and IPTV series taps each get their own wrapper, which hands the tapped item to
 * guardVodAccess instead of calling the callback directly.
 */
package com.zenravia.app.presentation.tvshows

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.zenravia.app.domain.model.TmdbMedia
import com.zenravia.app.license.StreamXLicenseManager

internal class TvShowsCategoryItem(
    private val state: TvShowsState,
    private val onShowClick: (TmdbMedia) -> Unit,
    private val licenseManager: StreamXLicenseManager,
    private val showUpgradeDialog: MutableState<Boolean>,
    private val onIptvSeriesClick: (String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // This item may only be composed once the state is Success; any other state makes the cast
        // throw, and index must lie within categoryRows.
        val success = state as TvShowsState.Success
        val category = success.categoryRows[index]
        TVShowsCategoryRow(
            title = category.title,
            media = category.media,
            iptvSeries = category.channels,
            onMediaClick = TvShowsMediaItemClick(onShowClick, licenseManager, showUpgradeDialog),
            onIptvClick = TvShowsIptvItemClick(onIptvSeriesClick, licenseManager, showUpgradeDialog)
        )
    }
}
