package com.zenravia.app.security

import android.content.Context
import android.util.Log

/**
 * The playback gate ExoPlayerManager asks before every load. The enterprise checks run on the
 * first question and a block they raise stays for the life of the process. The Play Integrity
 * verdict is kept for the log only: it cannot be judged on the device (see PlayIntegrityManager).
 */
object PlaybackSecurityManager {

    private const val TAG = "PlaybackSecurity"

    data class PlaybackDecision(val isAllowed: Boolean, val blockReason: String?)

    @Volatile
    private var integrityGenuine: Boolean? = null

    @Volatile
    private var enterpriseBlockReason: String? = null

    fun cacheIntegrityResult(isGenuine: Boolean) {
        integrityGenuine = isGenuine
    }

    /** Only the first reason is kept. */
    fun blockByEnterprise(reason: String) {
        if (enterpriseBlockReason == null) enterpriseBlockReason = reason
    }

    fun evaluatePlayback(context: Context): PlaybackDecision {
        EnterpriseSecurityManager.isPlaybackAllowed(context)
        val reason = enterpriseBlockReason
        Log.d(TAG, "Playback ${if (reason == null) "allowed" else "blocked: $reason"} (integrity genuine=$integrityGenuine)")
        return PlaybackDecision(isAllowed = reason == null, blockReason = reason)
    }
}
