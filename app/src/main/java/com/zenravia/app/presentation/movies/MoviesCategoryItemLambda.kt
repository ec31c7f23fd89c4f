/*
 * Renders the category row at a given index of a lazy list by reading it from the Success state
 * and passing its title, movies and channels to MoviesCategoryRow. Both click handlers get the
 * same licenseManager and showUpgradeDialog, so TMDB movie clicks and channel clicks share one
 * upgrade-dialog flag.
 */
package com.zenravia.app.presentation.movies

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.zenravia.app.data.local.entity.ChannelEntity
import com.zenravia.app.domain.model.TmdbMedia
import com.zenravia.app.license.StreamXLicenseManager

internal class MoviesCategoryItemLambda(
    private val state: MoviesState,
    private val onTmdbClick: (TmdbMedia) -> Unit,
    private val licenseManager: StreamXLicenseManager,
    private val showUpgradeDialog: MutableState<Boolean>,
    private val selectedIptvMovie: MutableState<ChannelEntity?>,
) {
    /**
     * index must be a valid position in categoryRows, or the list lookup throws
     * IndexOutOfBoundsException.
     */
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        // Only built for the loaded state, so the cast always holds here
        val row = (state as MoviesState.Success).categoryRows[index]
        MoviesCategoryRow(
            title = row.categoryName,
            movies = row.movies,
            channels = row.channels,
            onMovieClick = rememberLicenseGatedMediaClick(onTmdbClick, licenseManager, showUpgradeDialog),
            onIptvMovieClick = MoviesIptvClickLambda(selectedIptvMovie, licenseManager, showUpgradeDialog)
        )
    }
}
