/*
 * Lets a button trigger saveSettings by invoking this object as a function.
 */
package com.zenravia.app.presentation.settings

internal class SaveSettingsAction(private val viewModel: SettingsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.saveSettings()
    }
}
