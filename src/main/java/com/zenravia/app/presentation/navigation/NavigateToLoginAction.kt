package com.zenravia.app.presentation.navigation

import app.media.NavController2

internal class NavigateToLoginAction(
    private val navController: NavController2
) : Function0<Unit> {
    /**
     * Pops home and everything above it, so back from login cannot reach them.
     */
    override fun invoke() {
        navController.navigate(Routes.LoginRoute.route, PopUpToHomeInclusive)
    }
}
