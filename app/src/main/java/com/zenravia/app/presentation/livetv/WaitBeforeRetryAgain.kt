/*
 * Suspends the calling coroutine three seconds; cancellation ends the wait early.
 */
package com.zenravia.app.presentation.livetv

private suspend fun waitBeforeRetryAgain(): Unit {
    kotlinx.coroutines.delay(3000L)
}
