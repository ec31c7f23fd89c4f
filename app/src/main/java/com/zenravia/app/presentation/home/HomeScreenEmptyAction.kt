/*
 * A shared no-argument action that does nothing when invoked.
 */
package com.zenravia.app.presentation.home

private object HomeScreenEmptyAction : () -> Unit {
    override fun invoke() = Unit
}
