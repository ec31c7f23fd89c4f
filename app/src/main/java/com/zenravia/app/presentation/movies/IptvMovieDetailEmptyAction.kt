/*
 * Shared click handler that does nothing when invoked.
 */
package com.zenravia.app.presentation.movies

internal object IptvMovieDetailEmptyAction : () -> Unit {
    override fun invoke() {}
}
