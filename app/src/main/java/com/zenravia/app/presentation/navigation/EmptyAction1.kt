package com.zenravia.app.presentation.navigation

/**
 * Singleton no-op callback; the same instance is reused wherever it is passed.
 */
object EmptyAction1 : () -> Unit {
	override fun invoke() {}
}
