package com.zenravia.app.presentation.navigation

import app.media.NavController2

internal class PlayerBackAction(
  private val navController: NavController2,
) : Function0<Unit> {
  override fun invoke() {
    // Pops one back stack entry and returns to the screen below the player.
    navController.popBackStack()
  }
}
