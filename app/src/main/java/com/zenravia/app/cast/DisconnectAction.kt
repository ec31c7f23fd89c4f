/*
 * Each call forwards straight to the view model's disconnect.
 */
package com.zenravia.app.cast

internal class DisconnectAction(
    private val castViewModel: CastViewModel,
) : () -> Unit {
    override fun invoke() {
        castViewModel.disconnect()
    }
}
