/*
 * Callable that navigates to the settings screen by its route string on every invocation.
 */
package com.zenravia.app.presentation.navigation

import androidx.navigation.NavHostController

internal class NavigateToSettings(
  private val navController: NavHostController,
) : Function0<Unit> {
  override fun invoke() {
    navController.navigate(NavRoute.SettingsRoute.route)
  }
}
