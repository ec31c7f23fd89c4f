package com.zenravia.app.presentation.navigation

import app.media.NavController2

internal class NavigateToSettings(
  private val navController: NavController2,
) : Function0<Unit> {
  override fun invoke() {
    // A zero-argument callback for HomeScreen that pushes the settings route.
    navController.navigate(Screen.SettingsRoute.route)
  }
}
