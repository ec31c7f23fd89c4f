package com.zenravia.app.presentation

/**
 * Callback that does nothing when invoked.
 */
private object NoOpAction2 : () -> Unit {
    override fun invoke() {
    }
}
