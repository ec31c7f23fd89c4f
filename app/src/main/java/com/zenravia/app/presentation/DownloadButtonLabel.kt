/*
 * Bold black button label that reads Downloading... while the activity reports a download in
 * progress and Download Update otherwise, checked through isDownloading on each composition.
 */
package com.zenravia.app.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

@Composable
internal fun RowScope.DownloadButtonLabel(activity: MainActivity) {
    Text(
        text = if (activity.isDownloading())
            "Downloading..."
        else
            "Download Update",
        fontWeight = FontWeight.Bold,
        color = Color.Black
    )
}
