package com.zenravia.app.presentation.navigation

import app.media.NavController2

/**
 * Back callback for settings that calls navController.av() on each invocation.
 */
class SettingsNavigateBack(private val navController: NavController2) : Function0<Unit> {
    override fun invoke() {
        this.navController.av()
    }
}
