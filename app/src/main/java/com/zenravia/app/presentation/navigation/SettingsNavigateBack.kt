package com.zenravia.app.presentation.navigation

import androidx.navigation.NavHostController

/**
 * Back callback for settings that calls navController.popBackStack() on each invocation.
 */
class SettingsNavigateBack(private val navController: NavHostController) : Function0<Unit> {
    override fun invoke() {
        this.navController.popBackStack()
    }
}
