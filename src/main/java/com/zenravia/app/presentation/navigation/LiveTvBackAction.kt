package com.zenravia.app.presentation.navigation

import app.media.NavController2

internal class LiveTvBackAction(
  private val navController: NavController2,
) : Function0<Unit> {
  override fun invoke() {
    // Pops one back stack entry and returns to the screen below Live TV.
    navController.popBackStack()
  }
}
