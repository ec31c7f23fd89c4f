package com.zenravia.app.presentation.navigation

import app.media.NavController2

/**
 * Back callback for the movies screen that delegates to navController.av().
 */
class MoviesNavigateBack(private val navController: NavController2) : Function0<Unit> {
    override fun invoke() {
        this.navController.av()
    }
}
