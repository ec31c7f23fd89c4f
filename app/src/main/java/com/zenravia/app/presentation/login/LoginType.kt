/*
 * Enumerates four login kinds, two of them M3U sources given as a URL or a file.
 */
package com.zenravia.app.presentation.login

enum class LoginType {
    XTREAM,
    VOD_API,
    M3U_URL,
    M3U_FILE
}
