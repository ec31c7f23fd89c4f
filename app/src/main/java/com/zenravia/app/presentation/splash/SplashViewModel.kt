package com.zenravia.app.presentation.splash

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenravia.app.data.local.PreferencesManager
import com.zenravia.app.data.remote.api.PlayrAiApiService
import com.zenravia.app.data.remote.api.SecurityCheckRequest
import com.zenravia.app.license.StreamXLicenseManager
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * ViewModel for Splash screen
 */
@HiltViewModel
class SplashViewModel @Inject constructor(
    private val preferencesManager: PreferencesManager,
    private val playrAiApiService: PlayrAiApiService,
    @ApplicationContext private val context: Context
) : ViewModel() {

    /**
     * Check session validity and invoke callback with result
     * Checks the security status API before continuing
     */
    fun checkSession(onResult: (SplashState) -> Unit) {
        // Runs in viewModelScope, so if the ViewModel is cleared before the check finishes,
        // onResult is never called.
        viewModelScope.launch {
            // SECURITY: Check security status BEFORE continuing.
            // If the check reports blocked or HTTP 403, prevent app launch.
            if (isBlockedByPluginSecurity()) {
                // Clearing credentials and playlist preferences before reporting the block means a
                // later launch that passes the check still starts logged out.
                preferencesManager.clearCredentials()
                preferencesManager.clearPlaylistPreferences()
                preferencesManager.setLoggedIn(false)
                onResult(SplashState.Blocked(
                    "YOUR DEVICE AND IP ADDRESS HAS BEEN BLOCKED FOR ABUSE OF THE APP IF YOU THINK THIS WAS AN ERROR PLEASE CONTACT THE ADMIN AT https://portal.example,"
                ))
                // Returning here keeps Continue from also being delivered, so onResult runs at
                // most once per call.
                return@launch
            }

            val isLoggedIn = preferencesManager.isLoggedIn()

            val hasValidCredentials = if (!isLoggedIn) {
                false
            } else {
                // "m3u_file" counts as valid with nothing stored. Any other type is accepted with
                // either a server URL plus username (no password needed) or an M3U URL.
                when (preferencesManager.getLoginType()) {
                    "xtream" -> {
                        !preferencesManager.getServerUrl().isNullOrEmpty() && !preferencesManager.getUsername().isNullOrEmpty() &&
                            !preferencesManager.getPassword().isNullOrEmpty()
                    }
                    "vod_api" -> !preferencesManager.getVodApiUrl().isNullOrEmpty() && !preferencesManager.getVodApiUsername().isNullOrEmpty()
                    "m3u_url" -> !preferencesManager.getM3UUrl().isNullOrEmpty()
                    "m3u_file" -> true
                    else -> {
                        (!preferencesManager.getServerUrl().isNullOrEmpty() && !preferencesManager.getUsername().isNullOrEmpty()) ||
                            !preferencesManager.getM3UUrl().isNullOrEmpty()
                    }
                }
            }

            // Clear login if credentials are invalid
            if (isLoggedIn && !hasValidCredentials) {
                // Resetting the flag means the next launch goes straight to the logged-out path.
                preferencesManager.setLoggedIn(false)
            }

            onResult(SplashState.Continue(isLoggedIn && hasValidCredentials))
        }
    }

    private suspend fun isBlockedByPluginSecurity(): Boolean {
        return try {
            // Getting the device ID sits inside the try, so a failure there also lets the flow
            // continue.
            val deviceId = StreamXLicenseManager.getInstance(context).getDeviceId()
            val response = playrAiApiService.checkSecurityStatus(SecurityCheckRequest(deviceId))

            // HTTP 403 counts as blocked directly.
            if (response.code() == 403) return true
            // Any non-2xx code other than 403 counts as not blocked. A 2xx with a null body also
            // counts as not blocked.
            if (!response.isSuccessful) return false

            response.body()?.blocked == true
        } catch (e: Exception) {
            // A cleared ViewModel's cancellation ends the check; it is not a failed check.
            if (e is CancellationException) throw e
            // Fail open: if the security check fails, allow the normal login/session flow to continue.
            false
        }
    }

    /**
     * Check if disclaimer has been dismissed
     */
    fun isDisclaimerDismissed(): Boolean = preferencesManager.isDisclaimerDismissed()

    /**
     * Set disclaimer dismissed state
     */
    fun setDisclaimerDismissed(dismissed: Boolean) {
        preferencesManager.setDisclaimerDismissed(dismissed)
    }
}
