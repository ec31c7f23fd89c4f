/*
 * Shows the discovered Cast devices in a Material 3 alert dialog and reports the user's pick
 * through onDeviceClick as a device id. The caller supplies the list, so recomposing with a new
 * list as discovery changes redraws the body, and the caller decides when the dialog goes away.
 * Each row shows the device name, plus a second line only when its description is non-null. An
 * empty list swaps the rows for two lines of help text.
 */
package com.zenravia.app.cast

import app.media.CastDevice
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Dialog listing the discovered Cast devices to pick from.
 */
@Composable
fun CastDeviceSelectionDialog(
    availableDevices: List<CastDevice>,
    onDeviceClick: (deviceId: String) -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Tapping outside, the close icon and Cancel all end in onDismiss; the dialog holds no state
    // and never closes itself.
    AlertDialog(
        onDismissRequest = onDismiss,
        title =
        {
            Row(verticalAlignment = Alignment.CenterVertically)
            {
                // The Row has no weight or spacer, so the close button sits right after the title
                // text instead of at the far edge.
                Text(
                    text = "Select Cast Device",
                    style = MaterialTheme.typography.titleMedium
                )
                IconButton(onClick = onDismiss)
                {
                    // The button has only an icon, so contentDescription supplies its label for
                    // screen readers.
                    Icon(
                        Icons.Default.Close,
                        contentDescription = "Close",
                        tint = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
            }
        },
        text =
        {
            if (availableDevices.isEmpty())
            {
                // An empty list shows guidance text instead of items; nothing here retries
                // discovery.
                Column(
                    modifier = Modifier.padding(vertical = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp)
                )
                {
                    Text(
                        text = "No Chromecast devices on this network.",
                        style = MaterialTheme.typography.bodyMedium
                    )
                    // The smaller style and muted color make this line read as a hint under the
                    // main message.
                    Text(
                        text = "Make sure your Chromecast is on the same Wi-Fi.",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
            }
            else
            {
                // This Column uses the same padding and spacing as the empty branch, so both
                // states are laid out alike. A tap on a row only calls onDeviceClick with
                // device.id and does not dismiss the dialog. The caller must map the id back to a
                // device and close the dialog itself.
                Column(
                    modifier = Modifier.padding(vertical = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp)
                )
                {
                    // Plain Column, not a lazy list: every device is composed at once, in the
                    // order given.
                    availableDevices.forEach()
                    { device ->
                        ListItem(
                            headlineContent = { Text(device.name) },
                            supportingContent = device.description?.let { description -> @Composable { Text(description) } },
                            modifier =
                            Modifier
                                .fillMaxWidth()
                                .clickable { onDeviceClick(device.id) }
                        )
                    }
                }
            }
        },
        confirmButton =
        {
            TextButton(onClick = onDismiss)
            {
                // The confirm slot carries Cancel, so there is no confirm action; it only
                // dismisses.
                Text("Cancel")
            }
        },
        modifier = modifier
    )
}
