/*
 * Shared callback that does nothing when invoked and returns Unit.
 */
package com.zenravia.app.cast

internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
