package com.zenravia.app.presentation.navigation

// Stores acceptance, hides the disclaimer and leaves the splash screen for the route the session
// check chose.
class DisclaimerResultHandler(
    private val viewModel: com.zenravia.app.presentation.splash.SplashViewModel,
    private val navController: androidx.navigation.NavHostController,
    private val showDisclaimer: androidx.compose.runtime.MutableState<Boolean>,
    private val pendingRoute: androidx.compose.runtime.MutableState<String>,
) : (Boolean) -> Unit {
    override fun invoke(accepted: Boolean) {
        // Only acceptance is stored; declining still hides the dialog and leaves the splash.
        if (accepted) viewModel.setDisclaimerDismissed(true)
        showDisclaimer.value = false
        navController.navigate(pendingRoute.value) {
            // Splash is removed so Back cannot return to it.
            popUpTo(NavRoute.SplashRoute.route) { inclusive = true }
        }
    }
}
