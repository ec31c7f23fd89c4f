/*
 * Fills a lazy list with one clickable row for each discovered cast device, and marks the row
 * whose id matches the connected device. Each row's click handler is a ConnectedDeviceToggleAction
 * that holds the same connected-device State, so a tap decides between disconnecting and
 * connecting when it happens.
 */
package com.zenravia.app.cast

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cast
import androidx.compose.material.icons.filled.CastConnected
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.runtime.State
import app.media.CastDevice

/**
 * Acts as a LazyListScope content function, and each invoke rebuilds the rows from the current
 * State values.
 */
internal class DeviceListContent(
    private val discoveredDevices: State<List<CastDevice>>,
    private val connectedDevice: State<CastDevice?>,
    private val castViewModel: CastViewModel,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        // Read once per invoke; the count and every index below refer to this list.
        val devices = discoveredDevices.value
        // With a null key, Compose identifies rows by their position, so row state follows the
        // index when the list reorders.
        lazyListScope.items(
            count = devices.size,
            key = null,
            contentType = ItemContentTypeAt(NoItemKey, devices),
        ) { index ->
            val device = devices[index]
            // Matched by id, not by device equality.
            val isConnectedNow = connectedDevice.value?.id == device.id
            // isConnectedNow only chooses the icon, because the action reads connectedDevice again
            // when the row is clicked.
            device.deviceRow(
                isConnected = isConnectedNow,
                onClick = ConnectedDeviceToggleAction(
                    device = device,
                    castViewModel = castViewModel,
                    connectedDevice = connectedDevice,
                ),
            )
        }
    }
}

/** One device of the list: its name and description, marked while connected. */
@Composable
internal fun CastDevice.deviceRow(isConnected: Boolean, onClick: () -> Unit) {
    // When description is null, supportingContent is null, so the row shows only the name.
    ListItem(
        headlineContent = { Text(name) },
        supportingContent = description?.let { { Text(it) } },
        leadingContent = { Icon(if (isConnected) Icons.Default.CastConnected else Icons.Default.Cast, contentDescription = null) },
        modifier = Modifier.clickable(onClick = onClick),
    )
}
