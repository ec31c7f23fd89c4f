/*
 * Holds a push message's text, download URL, version and changelog; action defaults to "alert" and
 * every other field to null.
 */
package com.zenravia.app.data.remote.api

data class PushNotification(
    val title: String? = null,
    val message: String? = null,
    val action: String? = "alert",
    val download_url: String? = null,
    val push_version: String? = null,
    val changelog: String? = null,
)
