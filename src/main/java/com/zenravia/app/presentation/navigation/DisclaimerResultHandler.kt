package com.zenravia.app.presentation.navigation

// Stores acceptance, hides the disclaimer and leaves the splash screen for login.
class DisclaimerResultHandler(
    private val viewModel: com.zenravia.app.presentation.splash.SplashViewModel,
    private val navController: app.media.NavController2,
    private val showDisclaimer: androidx.compose.runtime.MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(accepted: Boolean) {
        // Only acceptance is stored; declining still hides the dialog and goes to login.
        if (accepted) viewModel.isDisclaimerDismissed = true
        showDisclaimer.value = false
        navController.navigate(Screen.LoginRoute.route) {
            // Splash is removed so Back cannot return to it.
            popUpTo(Screen.SplashRoute.route) { inclusive = true }
        }
    }
}
