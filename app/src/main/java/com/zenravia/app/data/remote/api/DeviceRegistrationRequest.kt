/*
 * Describes a device and its installed app for a registration request; platform defaults to
 * "android" unless the caller sets it.
 */
package com.zenravia.app.data.remote.api

/**
 * installed_apps defaults to null, and the Fire OS fields default to false and an empty string.
 */
data class DeviceRegistrationRequest(
    val device_id: String,
    val device_name: String,
    val device_model: String,
    val manufacturer: String,
    val platform: String = "android",
    val os_version: String,
    val android_version: String,
    val sdk_version: Int,
    val package_name: String,
    val app_version: String,
    val installed_apps: List<InstalledAppInfo>? = null,
    val is_fire_os: Boolean = false,
    val fire_os_version: String = ""
)
