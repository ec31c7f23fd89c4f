/*
 * Callable that navigates to the catch-up screen by its route string each time it is invoked.
 */
package com.zenravia.app.presentation.navigation

import androidx.navigation.NavHostController

internal class NavigateToCatchUp(
  private val navController: NavHostController,
) : Function0<Unit> {
  override fun invoke() {
    navController.navigate(NavRoute.CatchUpRoute.route)
  }
}
