package com.zenravia.app.presentation.navigation

import app.media.NavController2

internal class NavigateToCatchUp(
  private val navController: NavController2,
) : Function0<Unit> {
  override fun invoke() {
    // A zero-argument callback for HomeScreen that pushes the catch-up route.
    navController.navigate(Screen.CatchUpRoute.route)
  }
}
