/*
 * Shared callback that does nothing, for slots that require a click handler.
 */
package com.zenravia.app.presentation

internal object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
