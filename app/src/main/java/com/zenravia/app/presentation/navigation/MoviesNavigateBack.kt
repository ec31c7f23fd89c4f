package com.zenravia.app.presentation.navigation

import androidx.navigation.NavHostController

/**
 * Back callback for the movies screen that delegates to navController.popBackStack().
 */
class MoviesNavigateBack(private val navController: NavHostController) : Function0<Unit> {
    override fun invoke() {
        this.navController.popBackStack()
    }
}
