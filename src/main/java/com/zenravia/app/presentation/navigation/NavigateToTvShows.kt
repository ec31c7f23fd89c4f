package com.zenravia.app.presentation.navigation

import app.media.NavController2

internal class NavigateToTvShows(
  private val navController: NavController2,
) : Function0<Unit> {
  override fun invoke() {
    // A zero-argument callback for HomeScreen that pushes the TV shows route.
    navController.navigate(Screen.TvShowsRoute.route)
  }
}
