/*
 * Suspends three seconds before a stream retry; the delay is cancellable.
 */
package com.zenravia.app.presentation.livetv

private suspend fun waitBeforeStreamRetry(): Unit {
    kotlinx.coroutines.delay(3000L)
}
