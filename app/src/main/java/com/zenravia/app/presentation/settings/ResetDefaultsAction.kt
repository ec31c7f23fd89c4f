/*
 * Adapts the view model's resetState call to a no-argument click callback.
 */
package com.zenravia.app.presentation.settings

internal class ResetDefaultsAction(private val viewModel: SettingsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.resetState()
    }
}
