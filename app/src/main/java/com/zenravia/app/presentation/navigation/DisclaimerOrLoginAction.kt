package com.zenravia.app.presentation.navigation

class DisclaimerOrLoginAction(
    private val viewModel: com.zenravia.app.presentation.splash.SplashViewModel,
    private val navController: androidx.navigation.NavHostController,
    private val showDisclaimer: androidx.compose.runtime.MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Until the disclaimer is dismissed, only the dialog is shown and navigation waits.
        if (!viewModel.isDisclaimerDismissed()) {
            showDisclaimer.value = true
        } else {
            navController.navigate(NavRoute.LoginRoute.route) {
                // Splash is dropped so Back cannot reopen it.
                popUpTo(NavRoute.SplashRoute.route) { inclusive = true }
            }
        }
    }
}
