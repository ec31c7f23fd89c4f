package app.media

/**
 * Saved login values the login screen is pre-filled with; loginType is "xtream", "vod_api",
 * "m3u_url" or "m3u_file".
 */
data class LoginCredentials(
    val serverUrl: String? = null,
    val username: String? = null,
    val password: String? = null,
    val m3uUrl: String? = null,
    val vodApiUrl: String? = null,
    val vodApiUsername: String? = null,
    val vodApiPassword: String? = null,
    val loginType: String
)
