package com.zenravia.app.cast

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import app.media.CastDevice

internal class DeviceListContent(
    private val discoveredDevices: State<List<CastDevice>>,
    private val connectedDevice: State<CastDevice?>,
    private val castViewModel: CastViewModel,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        // Read once per invoke; the count and every index below refer to this list.
        val devices = readDiscoveredDevicesRaw(discoveredDevices)
        lazyListScope.items(
            count = devices.size,
            key = null,
            contentType = ItemContentTypeAt(NoItemKey, devices),
        ) { index ->
            val device = devices[index]
            // Matched by id, not by device equality.
            val isConnectedNow = readConnectedDeviceRaw(connectedDevice)?.id == device.id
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
