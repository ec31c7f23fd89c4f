/*
 * Mirrors a cast manager's connection state, device list and selected device into read-only state
 * flows for the UI. Collectors start in init and live as long as viewModelScope. Connect and
 * disconnect calls go straight to the manager, and their results come back only through those
 * collected flows, never as return values. Derived values, such as the connected flag and the
 * selected id, are written in the same collector as their source.
 */
package com.zenravia.app.cast

import app.media.CastDevice
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * ViewModel for Cast functionality.
 * Wraps CastManager and exposes UI state.
 */
@HiltViewModel
class CastViewModel @Inject constructor(
    private val castManager: CastManager
) : ViewModel() {

    /**
     * Starts as NoDevicesAvailable until the manager's first emission replaces it.
     */
    private val _castState = MutableStateFlow<CastState>(CastState.NoDevicesAvailable)
    val castState: StateFlow<CastState> = _castState.asStateFlow()

    private val _isConnectRequested = MutableStateFlow(false)
    val isConnectRequested: StateFlow<Boolean> = _isConnectRequested.asStateFlow()

    private val _isConnected = MutableStateFlow(false)
    val isConnected: StateFlow<Boolean> = _isConnected.asStateFlow()

    private val _selectedDeviceId = MutableStateFlow<String?>(null)
    val selectedDeviceId: StateFlow<String?> = _selectedDeviceId.asStateFlow()

    private val _discoveredDevices = MutableStateFlow<List<CastDevice>>(emptyList())
    val discoveredDevices: StateFlow<List<CastDevice>> = _discoveredDevices.asStateFlow()

    private val _selectedDevice = MutableStateFlow<CastDevice?>(null)
    val selectedDevice: StateFlow<CastDevice?> = _selectedDevice.asStateFlow()

    private val _isDialogOpen = MutableStateFlow(false)
    val isDialogOpen: StateFlow<Boolean> = _isDialogOpen.asStateFlow()

    init {
        // Observe CastManager state changes
        observeCastState()

        // Observe discovered devices
        observeDiscoveredDevices()
    }

    /**
     * Connect to a specific Cast device.
     */
    fun connectDevice(deviceId: String) {
        castManager.connectToRoute(deviceId)
        // Clears this view model's dialog flag right away, before the manager reports any
        // connection change.
        _isDialogOpen.value = false
    }

    /**
     * Disconnect from current Cast session.
     */
    fun disconnect() {
        castManager.stopCasting()
    }

    /**
     * Observe Cast connection state.
     */
    private fun observeCastState() {
        viewModelScope.launch {
            castManager.castState.collect { state ->
                _castState.value = state
                // True only for Connected; Connecting and Error both give false.
                _isConnected.value = state is CastState.Connected
            }
        }
    }

    /**
     * Observe discovered Cast devices.
     */
    private fun observeDiscoveredDevices() {
        viewModelScope.launch {
            castManager.devices.collect { devices ->
                _discoveredDevices.value = devices
            }
        }
        // A second coroutine, so device-list and selection updates are collected independently.
        // Each emission sets the device and its id together, with a null id when no device is
        // selected.
        viewModelScope.launch {
            castManager.selectedDevice.collect { device ->
                _selectedDevice.value = device
                _selectedDeviceId.value = device?.id
            }
        }
    }
}
