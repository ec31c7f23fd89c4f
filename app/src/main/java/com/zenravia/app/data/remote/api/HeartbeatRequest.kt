/*
 * Describes one device, its app build and OS for a heartbeat, optionally listing installed apps.
 */
package com.zenravia.app.data.remote.api

/**
 * The default timestamp is read when each instance is constructed.
 */
data class HeartbeatRequest(
    val device_id: String,
    val app_version: String,
    val device_name: String,
    val device_model: String,
    val manufacturer: String,
    val platform: String = "android",
    val os_version: String,
    val android_version: String,
    val sdk_version: Int,
    val package_name: String,
    val installed_apps: List<InstalledAppInfo>? = null,
    val timestamp: Long = System.currentTimeMillis(),
    val app_state: String = "foreground"
)
