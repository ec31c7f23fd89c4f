package com.zenravia.app.presentation.navigation

import app.media.NavController2

/**
 * Back callback for the TV shows screen that calls navController.av().
 */
class TvShowsNavigateBack(private val navController: NavController2) : Function0<Unit> {
    override fun invoke() {
        this.navController.av()
    }
}
