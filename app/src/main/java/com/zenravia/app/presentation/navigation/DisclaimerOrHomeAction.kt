/*
 * Sends the user home from splash, or, if the disclaimer is not yet dismissed, records home as the
 * pending route and shows the disclaimer instead.
 */
package com.zenravia.app.presentation.navigation

class DisclaimerOrHomeAction(
    private val viewModel: com.zenravia.app.presentation.splash.SplashViewModel,
    private val navController: androidx.navigation.NavHostController,
    private val showDisclaimer: androidx.compose.runtime.MutableState<Boolean>,
    private val pendingRoute: androidx.compose.runtime.MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        if (!viewModel.isDisclaimerDismissed()) {
            pendingRoute.value = NavRoute.HomeRoute.route
            showDisclaimer.value = true
        } else {
            navController.navigate(NavRoute.HomeRoute.route) {
                // The inclusive pop removes the splash entry too, so back cannot return to it.
                popUpTo(NavRoute.SplashRoute.route) { inclusive = true }
            }
        }
    }
}
