/*
 * Shows the login screen inside an animated navigation host, taking its view model from the
 * composition's current store owner. After a successful login it navigates to the home route and
 * removes the login route from the back stack.
 */
package com.zenravia.app.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.zenravia.app.presentation.login.LoginScreen
import com.zenravia.app.presentation.login.LoginViewModel

internal class LoginDestination(
    private val navController: NavHostController
) {
    @Composable
    fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // Fails with an IllegalStateException carrying this message when no owner is provided,
        // instead of creating the view model without one.
        val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        val loginViewModel: LoginViewModel = hiltViewModel(viewModelStoreOwner)
        LoginScreen(
            onLoginSuccess = {
                navController.navigate(NavRoute.HomeRoute.route) {
                    // The inclusive flag also pops the login entry itself, so pressing Back on
                    // home does not return to login.
                    popUpTo(NavRoute.LoginRoute.route) { inclusive = true }
                }
            },
            viewModel = loginViewModel
        )
    }
}
