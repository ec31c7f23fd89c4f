/*
 * Models the splash outcome: continue with a logged-in flag, or stop with a message.
 */
package com.zenravia.app.presentation.splash

/**
 * Splash screen state
 */
sealed class SplashState {
    data class Continue(val isLoggedIn: Boolean) : SplashState()
    data class Blocked(val message: String) : SplashState()
}
