package com.zenravia.app.presentation.navigation

class DisclaimerOrHomeAction(
    private val viewModel: com.zenravia.app.presentation.splash.SplashViewModel,
    private val navController: androidx.navigation.NavHostController,
    private val showDisclaimer: androidx.compose.runtime.MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // An undismissed disclaimer blocks going home; only the dialog is shown.
        if (!viewModel.isDisclaimerDismissed()) {
            showDisclaimer.value = true
        } else {
            navController.navigate(NavRoute.HomeRoute.route) {
                // Splash is dropped so Back cannot reopen it.
                popUpTo(NavRoute.SplashRoute.route) { inclusive = true }
            }
        }
    }
}
