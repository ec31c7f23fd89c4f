package com.zenravia.app.presentation.navigation

import androidx.navigation.NavHostController

internal class PlayerBackAction(
  private val navController: NavHostController,
) : Function0<Unit> {
  override fun invoke() {
    // Pops one back stack entry and returns to the screen below the player.
    navController.popBackStack()
  }
}
