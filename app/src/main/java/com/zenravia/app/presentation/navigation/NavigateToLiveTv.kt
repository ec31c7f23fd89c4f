/*
 * Callable that navigates to the Live TV screen by its route string on every invocation.
 */
package com.zenravia.app.presentation.navigation

import androidx.navigation.NavHostController

internal class NavigateToLiveTv(
  private val navController: NavHostController,
) : Function0<Unit> {
  override fun invoke() {
    navController.navigate(NavRoute.LiveTvRoute.route)
  }
}
