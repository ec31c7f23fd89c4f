/*
 * Composes the splash destination and picks what to show. A blocking alert appears whenever a
 * blocked message is set. Beneath it, the disclaimer dialog is shown while the disclaimer flag is
 * on, and the splash screen is shown otherwise. The splash view model and the remembered
 * disclaimer flag and pending route are shared with the action objects given to the dialog and the
 * screen. The blocked-message holder goes only to the screen's blocked handler. The pending route
 * starts at the login route.
 */
package com.zenravia.app.presentation.navigation

import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import com.zenravia.app.presentation.NoOpAction
import com.zenravia.app.presentation.splash.DisclaimerDialog
import com.zenravia.app.presentation.splash.SplashScreen
import com.zenravia.app.presentation.splash.SplashViewModel

internal class SplashRouteContent(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // Hilt-backed view model scoped to the current store owner
        val owner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        // The view model is tied to the current ViewModelStoreOwner, so the disclaimer handler and
        // the splash screen receive the same instance.
        val splashViewModel = hiltViewModel<SplashViewModel>(owner)
        val showDisclaimer = remember { mutableStateOf(false) }
        val blockedMessage = remember { mutableStateOf<String?>(null) }
        // The route the session check chose, taken once the disclaimer is agreed to.
        val pendingRoute = remember { mutableStateOf(NavRoute.LoginRoute.route) }

        // The alert is composed in addition to the disclaimer or splash screen below it, and shows
        // whenever the message is non-null.
        blockedMessage.value?.let { err ->
            AlertDialog(
                onDismissRequest = NoOpAction,
                confirmButton = AccessBlockedAlertParts.instance.confirmButtonContent,
                title = AccessBlockedAlertParts.instance.titleContent,
                text = { BlockedMessageContent(err).Content() }
            )
        }

        if (showDisclaimer.value) {
            DisclaimerDialog(
                onAgree = DisclaimerResultHandler(splashViewModel, navController, showDisclaimer, pendingRoute),
                onExit = KillProcessAction,
            )
        } else {
            SplashScreen(
                onNavigateToHome = DisclaimerOrHomeAction(splashViewModel, navController, showDisclaimer, pendingRoute),
                onNavigateToLogin = DisclaimerOrLoginAction(splashViewModel, navController, showDisclaimer, pendingRoute),
                onAccessBlocked = remember(blockedMessage) { AccessBlockedHandler(blockedMessage) },
                viewModel = splashViewModel,
            )
        }
    }
}
