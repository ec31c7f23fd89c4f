/*
 * Click callback that forwards to the activity's dismissPushAsBadge method.
 */
package com.zenravia.app.presentation

internal class DismissPushBadgeAction(val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.dismissPushAsBadge()
    }
}
