/*
 * Starts downloading the update from the notification's URL unless the activity reports a download
 * already running.
 */
package com.zenravia.app.presentation

import com.zenravia.app.data.remote.api.PushNotification

internal class StartUpdateAction(val activity: MainActivity, val push: PushNotification) :
    () -> Unit {
    override fun invoke() {
        activity.apply {
            if (!isDownloading()) {
                // download_url must be non-null here, because a null value throws.
                startUpdateDownload(push.download_url!!)
            }
        }
    }
}
