package com.zenravia.app.security

import android.content.Context
import android.util.Base64
import android.util.Log
import app.media.IntegrityResult
import com.google.android.play.core.integrity.IntegrityManagerFactory
import com.google.android.play.core.integrity.IntegrityTokenRequest
import java.security.SecureRandom
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

/**
 * Requests a Play Integrity token through Google Play. The verdicts inside the token can only be
 * read by a server that decrypts it, and the backend has no endpoint for that, so a token yields
 * unevaluated verdicts and is not counted as genuine. Without Google Play the request fails.
 */
class PlayIntegrityManager private constructor(private val context: Context) {

    companion object {
        private const val TAG = "PlayIntegrity"
        private const val TIMEOUT_MS = 15_000L

        @Volatile
        private var instance: PlayIntegrityManager? = null

        fun getInstance(context: Context): PlayIntegrityManager =
            instance ?: synchronized(this) {
                instance ?: PlayIntegrityManager(context.applicationContext).also { instance = it }
            }
    }

    suspend fun performIntegrityCheck(): Result<IntegrityResult> = try {
        // Play Integrity wants a URL-safe base64 nonce without padding or line breaks.
        val nonce = Base64.encodeToString(
            ByteArray(24).also { SecureRandom().nextBytes(it) },
            Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
        )
        val request = IntegrityTokenRequest.builder().setNonce(nonce).build()
        val token = withTimeout(TIMEOUT_MS) {
            suspendCancellableCoroutine { continuation ->
                IntegrityManagerFactory.create(context).requestIntegrityToken(request)
                    .addOnSuccessListener { continuation.resume(it.token()) }
                    .addOnFailureListener { continuation.resumeWithException(it) }
            }
        }
        Result.success(
            IntegrityResult(
                appVerdict = AppVerdict.UNEVALUATED,
                deviceVerdict = DeviceVerdict.UNEVALUATED,
                licenseVerdict = LicenseVerdict.UNEVALUATED,
                isGenuine = false,
                token = token
            )
        )
    } catch (e: Exception) {
        Log.w(TAG, "Integrity token unavailable: ${e.message}")
        Result.failure(e)
    }
}
