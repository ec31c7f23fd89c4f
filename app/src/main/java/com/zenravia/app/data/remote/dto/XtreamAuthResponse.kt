package com.zenravia.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Xtream authentication answer. A refused login has no server_info, so both parts must be present
 * for a successful one.
 */
data class XtreamAuthResponse(
    @SerializedName("user_info")
    val userInfo: UserInfo?,
    @SerializedName("server_info")
    val serverInfo: ServerInfo?
) {
    data class UserInfo(
        val username: String?,
        val status: String?
    )

    class ServerInfo
}
