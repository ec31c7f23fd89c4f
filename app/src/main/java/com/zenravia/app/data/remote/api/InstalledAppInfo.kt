/*
 * Pairs an installed app's name with its package name.
 */
package com.zenravia.app.data.remote.api

data class InstalledAppInfo(
    val name: String,
    val package_name: String
)
