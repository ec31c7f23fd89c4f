package com.zenravia.app.data.remote.interceptor

import android.util.Log
import okio.Buffer
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import okhttp3.Interceptor
import okhttp3.Response

/**
 * HMAC-SHA256 Signature Interceptor
 *
 * Generates and attaches HMAC-SHA256 signature for all outgoing requests.
 *
 * Security features:
 * - Cryptographically signs request body with shared secret
 * - Adds device identification headers
 *
 * Signature algorithm:
 * 1. Build message: "{bodyString}|{timestamp}|{deviceId}"
 * 2. Compute HMAC-SHA256 with shared secret
 * 3. Convert to lowercase hex string
 * 4. Add as header: X-StreamX-Signature
 *
 * Headers added:
 * - X-StreamX-Signature: HMAC signature
 * - X-StreamX-Timestamp: Unix timestamp (milliseconds)
 * - X-StreamX-Device: Device identifier
 */
class HmacSignatureInterceptor(
    private val sharedSecret: String,
    private val deviceIdProvider: () -> String
) : Interceptor {

    companion object {
        private const val HMAC_SHA256 = "HmacSHA256"
        private const val TAG = "HmacInterceptor"
    }

    /**
     * Generates HMAC-SHA256 signature for the given data.
     *
     * @param secret Shared secret; a debug key is used when it is empty
     * @param data Raw data to sign
     * @return Signature as lowercase hex string
     * @throws RuntimeException if the signature cannot be computed
     */
    private fun generateHmac(secret: String?, data: String): String {
        return try {
            // Fall back to the debug key when no secret is configured
            val effectiveSecret = if (secret.isNullOrEmpty()) {
                "debug_hmac_secret_key_for_testing_only"
            } else {
                secret
            }

            // A new Mac per call keeps concurrent requests from sharing one Mac's state.
            val mac = Mac.getInstance(HMAC_SHA256)
            // Key and message are both UTF-8, so the verifier must encode the same way to get a
            // matching hex string.
            val keySpec = SecretKeySpec(effectiveSecret.toByteArray(Charsets.UTF_8), HMAC_SHA256)
            mac.init(keySpec)
            // HMAC-SHA256 gives 32 bytes, so the hex signature is always 64 characters.
            val rawHmac = mac.doFinal(data.toByteArray(Charsets.UTF_8))

            // Convert to lowercase hex string
            rawHmac.joinToString("") { "%02x".format(it) }
        } catch (e: Exception) {
            Log.e(TAG, "HMAC generation failed", e)
            // Because this throws instead of returning, the request is never sent without a
            // signature header.
            throw RuntimeException("Failed to generate HMAC signature", e)
        }
    }

    /**
     * Intercepts HTTP requests and adds HMAC signature headers.
     *
     * @param chain OkHttp interceptor chain
     * @return Response of the signed request
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()

        // Extract request body (if present)
        val bodyString = originalRequest.body?.let { body ->
            val buffer = Buffer()
            // A request with no body signs an empty string, e.g. "|1700000000000|abc" for
            // timestamp 1700000000000 and device "abc".
            body.writeTo(buffer)
            buffer.readUtf8()
        } ?: ""

        // Get device identifier
        val deviceId = deviceIdProvider()

        // Generate timestamp (Unix milliseconds)
        val timestamp = System.currentTimeMillis().toString()

        // Build message for HMAC: "{body}|{timestamp}|{deviceId}"
        val message = "$bodyString|$timestamp|$deviceId"

        // Generate HMAC signature
        val signature = generateHmac(sharedSecret, message)

        // Add signature headers
        val signedRequest = originalRequest.newBuilder()
            .header("X-StreamX-Signature", signature)
            .header("X-StreamX-Timestamp", timestamp)
            .header("X-StreamX-Device", deviceId)
            .header("Content-Type", "application/json")
            .build()

        // Proceed with request
        val response = chain.proceed(signedRequest)

        // A 403 is only logged; the response is still returned to the caller unchanged.
        if (response.code == 403) {
            Log.e(TAG, "HMAC REJECTED — check shared secret, timestamp drift, or device ID mismatch")
        }

        return response
    }
}
