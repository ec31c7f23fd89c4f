package com.zenravia.app.presentation.movies

/**
 * Second do-nothing callback, usable wherever a () -> Unit is expected.
 */
internal class NoOpAction2 : () -> Unit {
    override fun invoke() {}
}
