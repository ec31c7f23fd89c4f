package com.zenravia.app.presentation.navigation

import app.media.NavController2

internal class NavigateToMovies(
  private val navController: NavController2,
) : Function0<Unit> {
  override fun invoke() {
    // A zero-argument callback for HomeScreen that pushes the movies route.
    navController.navigate(Screen.MoviesRoute.route)
  }
}
