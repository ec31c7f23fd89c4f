/*
 * Divides the activity's downloadProgress by 100 to get a fraction, so 45 becomes 0.45.
 */
package com.zenravia.app.presentation

internal class DownloadProgressFraction(val activity: MainActivity) : () -> Float {
    override fun invoke(): Float {
        return activity.downloadProgress / 100f
    }
}
