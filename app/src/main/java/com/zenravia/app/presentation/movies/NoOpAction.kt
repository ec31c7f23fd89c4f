/*
 * A callable that does nothing, for slots requiring a click action.
 */
package com.zenravia.app.presentation.movies

internal class NoOpAction : () -> Unit {
    override fun invoke() {}
}
