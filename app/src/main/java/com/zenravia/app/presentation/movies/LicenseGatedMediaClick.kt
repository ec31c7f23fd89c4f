/*
 * Builds a remembered click handler for a media item that hands its open action to
 * runGuardedVodAccess, along with the license manager and upgrade-dialog state.
 */
package com.zenravia.app.presentation.movies

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.zenravia.app.domain.model.TmdbMedia
import com.zenravia.app.license.StreamXLicenseManager

/**
 * Keyed on all three arguments, so the same lambda is returned on recomposition until one changes;
 * each click builds a fresh action from mediaClickAction.
 */
@Composable
internal fun rememberLicenseGatedMediaClick(
    onTmdbClick: (TmdbMedia) -> Unit,
    licenseManager: StreamXLicenseManager,
    showUpgradeDialog: MutableState<Boolean>,
): (TmdbMedia) -> Unit = remember(onTmdbClick, licenseManager, showUpgradeDialog) {
    { media ->
        runGuardedVodAccess(licenseManager, showUpgradeDialog, mediaClickAction(media, onTmdbClick))
    }
}
