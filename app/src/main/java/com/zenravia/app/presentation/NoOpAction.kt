package com.zenravia.app.presentation

/**
 * Callback that does nothing when invoked.
 */
private object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
