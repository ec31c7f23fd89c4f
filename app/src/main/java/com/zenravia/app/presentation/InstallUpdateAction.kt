/*
 * Click callback that forwards to the activity's installDownloadedUpdate method.
 */
package com.zenravia.app.presentation

internal class InstallUpdateAction(val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.installDownloadedUpdate()
    }
}
