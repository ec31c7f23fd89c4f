package com.zenravia.app.presentation.navigation

/**
 * Singleton no-op callback that ignores every call and keeps no state.
 */
object EmptyAction3 : () -> Unit {
	override fun invoke() {}
}
