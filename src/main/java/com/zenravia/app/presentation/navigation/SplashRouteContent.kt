package com.zenravia.app.presentation.navigation

import app.media.HiltViewModelFactories
import app.media.NavController2
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import com.zenravia.app.presentation.splash.DisclaimerDialog
import com.zenravia.app.presentation.splash.SplashScreen
import com.zenravia.app.presentation.splash.SplashViewModel

/**
 * Hosts the splash route: shows SplashScreen, swaps in the disclaimer while the flag is true, and
 * overlays an alert whenever an error message is set.
 */
internal class SplashRouteContent(
    private val navController: NavController2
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
        // Built from the same owner, so Hilt creates the view model inside that owner's store.
        val factory = HiltViewModelFactories.createHiltViewModelFactory(owner)
        // A null key gives one SplashViewModel per owner, reused across recompositions.
        val splashViewModel = viewModel<SplashViewModel>(
            owner,
            null,
            factory,
            if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
        )
        val state = remember { mutableStateOf(false) }
        // Non-null holds the error text, and the alert stays shown above the disclaimer or splash
        // until the value is cleared.
        val stringState = remember { mutableStateOf<String?>(null) }

        stringState.value?.let { err ->
            AlertDialog(
                onDismissRequest = AlertDismissAction,
                confirmButton = ComposableSingletonsPlayrNavigation.instance.confirmButtonContent,
                title = ComposableSingletonsPlayrNavigation.instance.titleContent,
                text = { AlertTextContent(err) }
            )
        }

        // The disclaimer replaces the splash screen outright. The accept, open and close actions
        // all receive this flag.
        if (state.value) {
            DisclaimerDialog(
                onAccept = DisclaimerAcceptAction(splashViewModel, navController, state),
                onDecline = DisclaimerDeclineAction,
            )
        } else {
            // The error callback is remembered per state holder, so SplashScreen gets a stable
            // instance on each recomposition.
            SplashScreen(
                onNavigateToHome = SplashOpenAction(splashViewModel, navController, state),
                onNavigateToLogin = SplashCloseAction(splashViewModel, navController, state),
                onError = remember(stringState) { SplashErrorCallback(stringState) },
                viewModel = splashViewModel,
            )
        }
    }
}
