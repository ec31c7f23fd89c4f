package com.zenravia.app.presentation.settings

/**
 * Stateless singleton, so every caller shares one no-op callback instance.
 */
internal object NoOpAction : () -> Unit {
    // Does nothing when invoked.
    override fun invoke() {
    }
}
