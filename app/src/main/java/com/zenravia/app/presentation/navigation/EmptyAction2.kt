package com.zenravia.app.presentation.navigation

/**
 * Singleton no-op callback; every use shares this one instance.
 */
object EmptyAction2 : () -> Unit {
	override fun invoke() {}
}
