/*
 * Non-composable counterpart of rememberLicenseGatedMediaClick that routes a movie click through
 * runGuardedVodAccess.
 */
package com.zenravia.app.presentation.movies

import androidx.compose.runtime.MutableState
import com.zenravia.app.domain.model.TmdbMedia
import com.zenravia.app.license.StreamXLicenseManager

/**
 * Nothing is remembered here, so every call returns a new lambda instance.
 */
internal fun licenseGatedMovieClick(
    onTmdbClick: (TmdbMedia) -> Unit,
    licenseManager: StreamXLicenseManager,
    showUpgradeDialog: MutableState<Boolean>,
): (TmdbMedia) -> Unit = { movie ->
    runGuardedVodAccess(licenseManager, showUpgradeDialog, onMovieClickAction(movie, onTmdbClick))
}
