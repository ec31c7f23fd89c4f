package com.zenravia.app.presentation.navigation

import androidx.navigation.NavHostController

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.zenravia.app.presentation.settings.SettingsScreen

class SettingsRouteContent(private val navController: NavHostController) {
    @Composable
    fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
        // Settings takes no view model here, only a back callback and a logout callback (Login,
        // with home and everything above it popped) bound to this route's nav controller.
        SettingsScreen(
            onBack = SettingsNavigateBack(this@SettingsRouteContent.navController),
            onLogout = NavigateToLoginAction(this@SettingsRouteContent.navController)
        )
    }
}
