/*
 * Click callback that forwards to the activity's dismissDisconnect method.
 */
package com.zenravia.app.presentation

internal class DismissDisconnectAction(val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.dismissDisconnect()
    }
}
