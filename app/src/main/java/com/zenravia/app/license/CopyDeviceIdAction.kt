/*
 * Click handler that puts the given device ID on the system clipboard as plain text and shows a
 * short confirmation toast.
 */
package com.zenravia.app.license

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast

internal class CopyDeviceIdAction(
    private val context: Context,
    private val deviceId: String,
) : () -> Unit {
    override fun invoke() {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // This replaces whatever primary clip the clipboard held before.
        clipboard.setPrimaryClip(ClipData.newPlainText("Device ID", deviceId))
        Toast.makeText(context, "Device ID copied!", Toast.LENGTH_SHORT).show()
    }
}
