package com.zenravia.app.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import app.media.HiltViewModelFactories
import app.media.NavController2
import com.zenravia.app.presentation.login.LoginScreen
import com.zenravia.app.presentation.login.LoginViewModel

internal class LoginDestination(
    private val navController: NavController2
) {
    /**
     * The ViewModel is scoped to the ambient LocalViewModelStoreOwner here, not to backStackEntry.
     */
    @Composable
    fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // Fails at once with a clear message when no owner is in composition.
        val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        val loginViewModel: LoginViewModel = viewModel(
            factory = HiltViewModelFactories.createHiltViewModelFactory(viewModelStoreOwner),
            viewModelStoreOwner = viewModelStoreOwner,
            extras = if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) {
                viewModelStoreOwner.defaultViewModelCreationExtras
            } else {
                CreationExtras.Empty
            }
        )
        LoginScreen(
            onLoginSuccess = {
                navController.navigate(NavRoute.HomeRoute.route) {
                    // Removing login from the back stack stops Back on home from returning to it.
                    popUpTo(NavRoute.LoginRoute.route) { inclusive = true }
                }
            },
            viewModel = loginViewModel
        )
    }
}
