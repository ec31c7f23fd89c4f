package app.media

import android.net.Uri

/**
 * Login screen state: progress, the error to show, success (which leaves the screen) and the M3U
 * file picked for a file login.
 */
data class LoginUiState(
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val isSuccess: Boolean = false,
    val selectedUri: Uri? = null
)
