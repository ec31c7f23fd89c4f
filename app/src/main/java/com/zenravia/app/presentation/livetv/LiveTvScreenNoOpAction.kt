/*
 * A shared no-argument callback that does nothing, for slots needing no action.
 */
package com.zenravia.app.presentation.livetv

private object LiveTvScreenNoOpAction : Function0<Unit> {
    override fun invoke() = Unit
}
