/*
 * Models the cast connection as a closed set of states, where only errors carry data.
 */
package com.zenravia.app.cast

/**
 * Cast connection state.
 */
sealed class CastState {
    data object NoDevicesAvailable : CastState()
    data object NotConnected : CastState()
    data object Connecting : CastState()
    data object Connected : CastState()
    data class Error(val message: String) : CastState()
}
