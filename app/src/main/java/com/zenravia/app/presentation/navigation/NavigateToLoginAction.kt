/*
 * Navigates to the login route and clears the back stack up to and including home.
 */
package com.zenravia.app.presentation.navigation

import androidx.navigation.NavHostController

internal class NavigateToLoginAction(
    private val navController: NavHostController
) : Function0<Unit> {
    override fun invoke() {
        navController.navigate(NavRoute.LoginRoute.route, PopUpToHomeInclusive)
    }
}
