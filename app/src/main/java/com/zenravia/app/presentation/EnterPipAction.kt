/*
 * Click callback that forwards to the activity's enterPiP method.
 */
package com.zenravia.app.presentation

internal class EnterPipAction(val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.enterPiP()
    }
}
