/*
 * Stateless callback whose invoke returns at once without doing anything.
 */
package com.zenravia.app.presentation.tvshows

internal object TmdbBackNoOp : Function0<Unit> {
    override fun invoke() {}
}
