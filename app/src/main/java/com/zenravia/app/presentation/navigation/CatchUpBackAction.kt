package com.zenravia.app.presentation.navigation

import androidx.navigation.NavHostController

internal class CatchUpBackAction(
  private val navController: NavHostController,
) : Function0<Unit> {
  override fun invoke() {
    // Pops one back stack entry and returns to the screen below catch-up.
    navController.popBackStack()
  }
}
