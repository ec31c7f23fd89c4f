/*
 * Makes show clicks go through a licence check. Each click wraps the callback and show in a
 * deferred action and hands it to guardVodAccess with the licence manager and upgrade-dialog flag.
 */
package com.zenravia.app.presentation.tvshows

import androidx.compose.runtime.MutableState
import com.zenravia.app.domain.model.TmdbMedia
import com.zenravia.app.license.StreamXLicenseManager

internal class ShowClickWithLicense(
  val onShowClick: (TmdbMedia) -> Unit,
  val licenseManager: StreamXLicenseManager,
  val showUpgradeDialog: MutableState<Boolean>,
) : (TmdbMedia) -> Unit {
  override fun invoke(show: TmdbMedia) {
    guardVodAccess(licenseManager, showUpgradeDialog, ScreenShowClick(onShowClick, show))
  }
}
