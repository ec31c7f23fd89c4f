/*
 * Callable that navigates to the TV shows screen by its route string on every invocation.
 */
package com.zenravia.app.presentation.navigation

import androidx.navigation.NavHostController

internal class NavigateToTvShows(
  private val navController: NavHostController,
) : Function0<Unit> {
  override fun invoke() {
    navController.navigate(NavRoute.TvShowsRoute.route)
  }
}
