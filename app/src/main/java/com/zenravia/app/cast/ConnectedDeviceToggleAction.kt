package com.zenravia.app.cast

import androidx.compose.runtime.State
import app.media.CastDevice

/**
 * Disconnects this row's device if it is connected; otherwise connects to it by id.
 */
internal class ConnectedDeviceToggleAction(
    private val device: CastDevice,
    private val castViewModel: CastViewModel,
    private val connectedDevice: State<CastDevice?>,
) : () -> Unit {
    override fun invoke() {
        // The connected device is read when clicked, not when the row was composed.
        if (connectedDevice.value?.id == device.id) {
            castViewModel.disconnect()
        } else {
            castViewModel.connectDevice(device.id)
        }
    }
}
