/*
 * Draws a full-size overlay with a cast button that opens a device picker, and a close button that
 * shows only while the view model reports a selected device. The device list and selection come
 * from the view model's state flows, collected as Compose state so the overlay redraws when they
 * change. The picker's open flag is kept locally. Picking a device connects through the view
 * model, closes the picker, then passes the id to the caller.
 */
package com.zenravia.app.cast

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cast
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun CastOverlay(
    castViewModel: CastViewModel,
    onDeviceClick: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // Collected here so the picker always gets the latest discovered list when it redraws.
    val discoveredDevices = castViewModel.discoveredDevices.collectAsState()
    // Only nullness is used: a non-null device shows the disconnect button at the top-left.
    val selectedDevice = castViewModel.selectedDevice.collectAsState()
    // Remembered across recompositions and local to this composable, separate from the view
    // model's own dialog flag.
    val isDialogOpen = remember { mutableStateOf(false) }

    Box(modifier = modifier.fillMaxSize()) {
        // Cast button at top-right
        IconButton(
            onClick = { isDialogOpen.value = true },
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(16.dp)
        ) {
            Icon(
                Icons.Default.Cast,
                contentDescription = "Cast to device",
                tint = MaterialTheme.colorScheme.onBackground
            )
        }

        // Disconnect button while a device is selected
        if (selectedDevice.value != null) {
            IconButton(
                onClick = { castViewModel.disconnect() },
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(16.dp)
            ) {
                Icon(
                    Icons.Default.Close,
                    contentDescription = "Close",
                    tint = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }

        // Cast device selection dialog
        if (isDialogOpen.value) {
            // The click handler runs in a fixed order: connect first, then hide the picker, then
            // notify the caller with the same id.
            CastDeviceSelectionDialog(
                availableDevices = discoveredDevices.value,
                onDeviceClick = { deviceId ->
                    castViewModel.connectDevice(deviceId)
                    isDialogOpen.value = false
                    onDeviceClick(deviceId)
                },
                onDismiss = { isDialogOpen.value = false }
            )
        }
    }
}
