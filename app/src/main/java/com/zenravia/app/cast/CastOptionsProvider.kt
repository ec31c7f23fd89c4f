/*
 * Supplies the Cast framework's options: the default media receiver, the same one CastManager's
 * route selector matches, with reconnection, saved-session resume and receiver stop on session
 * end.
 */
package com.zenravia.app.cast

import android.content.Context
import com.google.android.gms.cast.CastMediaControlIntent
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider

class CastOptionsProvider : OptionsProvider {
    override fun getCastOptions(context: Context): CastOptions {
        return CastOptions.Builder()
            .setReceiverApplicationId(CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID)
            .setEnableReconnectionService(true) // Enable automatic reconnection
            .setResumeSavedSession(true) // Resume previous session
            .setStopReceiverApplicationWhenEndingSession(true) // Stop receiver app when session ends
            .build()
    }

    /**
     * Null means only the standard Cast session provider is used.
     */
    override fun getAdditionalSessionProviders(context: Context): List<SessionProvider>? {
        return null
    }
}
