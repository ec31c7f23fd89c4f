/*
 * Lays out a notification's title and message in a column. For updates it adds an install hint,
 * and while the activity reports a download it adds a progress bar with status text. Each part is
 * drawn only when its condition holds, so a notification with no title and no message and isUpdate
 * false yields an empty column.
 */
package com.zenravia.app.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.zenravia.app.data.remote.api.PushNotification

@Composable
internal fun UpdateNotificationContent(
    notification: PushNotification,
    isUpdate: Boolean,
    activity: MainActivity,
) {
    Column(
        Modifier,
        Arrangement.Top,
        Alignment.Start
    ) {
        // The title and its 8dp gap appear only for a non-null, non-empty title, so when there is
        // none the message starts at the top.
        notification.title?.takeIf(String::isNotEmpty)?.let {
            Text(
                text = it,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.SemiBold
            )
            Spacer(Modifier.height(8.dp))
        }
        notification.message?.takeIf(String::isNotEmpty)?.let {
            Text(
                text = it,
                style = MaterialTheme.typography.bodyMedium
            )
        }
        // The install permission hint shows for every update notification, whether or not a
        // download has started.
        if (isUpdate) {
            Spacer(Modifier.height(12.dp))
            Text(
                "⚠️ If this is your first time updating your device, " +
                        "you might have to allow/enable StreamX in your Install Unknown Apps in Settings.",
                style = MaterialTheme.typography.bodySmall,
                fontWeight = FontWeight.Medium,
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = .7f)
            )
        }
        // Progress appears only while downloading, and a non-update notification hides it even if
        // a download is running.
        if (isUpdate && activity.isDownloading()) {
            Spacer(Modifier.height(16.dp))

            // Progress is passed as a function object, so the indicator reads downloadProgress
            // when it asks for it rather than taking one value fixed at this point.
            LinearProgressIndicator(
                progress = DownloadProgressFraction(activity),
                modifier = Modifier.fillMaxWidth()
            )

            Spacer(Modifier.height(4.dp))

            // The status text comes straight from the activity and is shown muted at 70% alpha,
            // like the hint above.
            Text(
                text = activity.downloadStatusText,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = .7f)
            )
        }
    }
}
