package com.zenravia.app.presentation.navigation

import androidx.navigation.NavHostController

/**
 * Back callback for the TV shows screen that calls navController.popBackStack().
 */
class TvShowsNavigateBack(private val navController: NavHostController) : Function0<Unit> {
    override fun invoke() {
        this.navController.popBackStack()
    }
}
