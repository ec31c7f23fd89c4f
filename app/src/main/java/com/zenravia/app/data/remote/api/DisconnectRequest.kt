/*
 * Carries an optional disconnect message, which is null unless the caller supplies one.
 */
package com.zenravia.app.data.remote.api

data class DisconnectRequest(
    val message: String? = null
)
