package com.zenravia.app.presentation.settings

/**
 * The sections of the settings screen, in the order their rows are listed; displayName is the
 * row's label.
 */
enum class SettingsSection(val displayName: String) {
    ACCOUNT("Account"),
    PLAYER("Player"),
    NETWORK("Network"),
    EPG("EPG"),
    INTERFACE("Interface"),
    PARENTAL_CONTROLS("Parental Controls"),
    RECORDING("Recording"),
    ADVANCED("Advanced"),
    PERFORMANCE("Performance"),
    BUY_SUPPORT("Buy / Support")
}
