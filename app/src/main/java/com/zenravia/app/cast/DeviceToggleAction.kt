/*
 * Toggles one device: if the connected id matches, it disconnects; otherwise it selects the device
 * by id.
 */
package com.zenravia.app.cast

import app.media.CastDevice

internal class DeviceToggleAction(
    private val connectedDevice: CastDevice?,
    private val device: CastDevice,
    private val onDisconnect: () -> Unit,
    private val onDeviceSelected: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // A null connected device never matches, so that case selects.
        if (connectedDevice?.id == device.id) {
            onDisconnect()
            return
        }
        onDeviceSelected(device.id)
    }
}
