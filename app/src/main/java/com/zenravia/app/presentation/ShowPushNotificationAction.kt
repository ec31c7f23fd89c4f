/*
 * Rebuilds a PushNotification from the badge stored by the push notification manager and hands it
 * to the activity to show again.
 */
package com.zenravia.app.presentation

import com.zenravia.app.data.remote.api.PushNotification

internal class ShowPushNotificationAction(val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        // With no stored badge there is nothing to show, so the action returns without calling the
        // activity.
        val badge = activity.pushNotificationManager.getBadge() ?: return

        activity.showPushNotification(
            PushNotification(
                title = badge.title,
                message = badge.message,
                action = badge.action,
                download_url = badge.downloadUrl.takeIf { it.isNotEmpty() },
                push_version = badge.pushVersion.takeIf { it.isNotEmpty() }
            )
        )
    }
}
