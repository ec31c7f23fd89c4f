/*
 * Sends the user to login from splash, or, if the disclaimer is still undismissed, saves login as
 * the pending route and opens the disclaimer.
 */
package com.zenravia.app.presentation.navigation

class DisclaimerOrLoginAction(
    private val viewModel: com.zenravia.app.presentation.splash.SplashViewModel,
    private val navController: androidx.navigation.NavHostController,
    private val showDisclaimer: androidx.compose.runtime.MutableState<Boolean>,
    private val pendingRoute: androidx.compose.runtime.MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        if (!viewModel.isDisclaimerDismissed()) {
            // The disclaimer result handler navigates to this route whether the user accepts or
            // declines.
            pendingRoute.value = NavRoute.LoginRoute.route
            showDisclaimer.value = true
        } else {
            navController.navigate(NavRoute.LoginRoute.route) {
                popUpTo(NavRoute.SplashRoute.route) { inclusive = true }
            }
        }
    }
}
