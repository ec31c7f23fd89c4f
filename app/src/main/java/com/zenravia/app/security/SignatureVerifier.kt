/*
 * Checks that the running app is signed by one expected certificate and records the outcome in
 * shared state. Package signatures are read through PackageManager and parsed as X.509
 * certificates. Each certificate must match a stored SHA-256 hash, a stored SHA-1 fingerprint and
 * an issuer substring, and in the logging path it must also be within its validity dates. The
 * public entry points differ in how many signers they check, whether they log, and whether they
 * kill the process. Every path that finishes a check writes to the volatile fields, so later calls
 * can read the cached verdict.
 */
package com.zenravia.app.security

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import android.util.Log
import java.io.ByteArrayInputStream
import java.security.MessageDigest
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

object SignatureVerifier {

    private const val TAG = "SigVerify"
    /**
     * Matched with contains() on the issuer distinguished name, so any issuer whose name includes
     * this text passes.
     */
    private const val EXPECTED_ISSUER = "CN=StreamX"
    private const val SIG_XOR_KEY: Byte = 0x3F

    /**
     * Holds 32 entries, one per SHA-256 output byte, so the decoded string has the same shape as
     * computeSHA256Hash output.
     */
    private val OBFUSCATED_SIG_HASH = byteArrayOf(
        0xEB.toByte(), 0x84.toByte(), 0x3F, 0x6D, 0x74, 0xB8.toByte(), 0xBD.toByte(), 0x10,
        0x21, 0x27, 0xE6.toByte(), 0xD4.toByte(), 0x46, 0x95.toByte(), 0xEB.toByte(), 0x1C,
        0xB3.toByte(), 0x7B, 0x25, 0xBB.toByte(), 0x29, 0x81.toByte(), 0xE4.toByte(), 0x31,
        0x27, 0x5D, 0x4F, 0x64, 0x2E, 0xDB.toByte(), 0x8D.toByte(), 0x6E
    )

    /**
     * Holds 20 entries, one per SHA-1 output byte, to match computeFingerprint output.
     */
    private val OBFUSCATED_CERT_FP = byteArrayOf(
        0x59, 0x15, 0x83.toByte(), 0x5F, 0xC4.toByte(), 0x53, 0x0C, 0xD2.toByte(),
        0x07, 0x3B, 0x47, 0x20, 0x8E.toByte(), 0xAB.toByte(), 0x2F, 0x78,
        0x3A, 0x6F, 0x59, 0xF1.toByte()
    )

    /**
     * Decoded on first access and then reused. Comparisons are exact string equality, and both
     * sides are upper-case hex with colons.
     */
    private val EXPECTED_SIGNATURE_HASH: String by lazy {
        deobfuscateToHexString(OBFUSCATED_SIG_HASH)
    }

    private val EXPECTED_CERT_FINGERPRINT: String by lazy {
        deobfuscateToHexString(OBFUSCATED_CERT_FP)
    }
    /**
     * Replaced by checkSignature and updateCheckResult; silentCheck never sets it.
     */
    @Volatile
    var lastCheckResult: SignatureCheckResult? = null
        private set

    /**
     * Once true together with a non-null lastCheckResult, checkSignature returns the cached result
     * instead of checking again.
     */
    @Volatile
    private var signatureCheckPerformed = false

    /**
     * Null means no check has stored a verdict yet. The three state fields are written one after
     * another without a lock, so a reader on another thread can see a mix of old and new values.
     */
    @Volatile
    private var signatureValid: Boolean? = null
    fun isSignatureValidated(): Boolean? = signatureValid
    /**
     * Clears all three fields so the next checkSignature call reads the signatures again.
     */
    fun resetCheckState() {
        signatureCheckPerformed = false
        signatureValid = null
        lastCheckResult = null
    }

    data class SignatureCheckResult(
        val isValid: Boolean,
        val actualHash: String?,
        val expectedHash: String,
        val checkMethod: String,
        val timestamp: Long = System.currentTimeMillis()
    ) {
        /**
         * Prints only the first 16 characters of the hash, for example "AB:CD:EF:01:23:4", which
         * is five full bytes plus one digit. A null hash prints as "null...".
         */
        override fun toString(): String {
            return "SignatureCheckResult(valid=$isValid, method=$checkMethod, hash=${actualHash?.take(16)}...)"
        }
    }

    // XOR-decodes the stored bytes into a colon-separated upper-case hex string
    private fun deobfuscateToHexString(obfuscated: ByteArray): String {
        // Infix xor and and have equal precedence and group left to right, so the mask applies
        // after the XOR. For example, stored byte 0xC0 becomes -64 as an Int, XOR 0x3F gives -1,
        // and "and 0xFF" yields "FF".
        return obfuscated.joinToString(":") { byte ->
            "%02X".format(byte.toInt() xor SIG_XOR_KEY.toInt() and 0xFF)
        }
    }
    /**
     * Returns an empty list on any failure, including the !! null checks below, so callers treat
     * "no signatures" and "lookup failed" the same way.
     */
    private fun getAppSignatures(context: Context): List<Signature> {
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val pkgInfo = context.packageManager.getPackageInfo(
                    context.packageName,
                    PackageManager.GET_SIGNING_CERTIFICATES
                )
                val signingInfo = pkgInfo.signingInfo
                // With several signers, every current signer is returned. With one, the rotation
                // history is returned, which can hold older certificates as well.
                if (signingInfo!!.hasMultipleSigners()) {
                    signingInfo.apkContentsSigners.toList()
                } else {
                    signingInfo.signingCertificateHistory.toList()
                }
            } else {
                // Used before API 28, where GET_SIGNATURES is the only way to get signing
                // certificates.
                @Suppress("DEPRECATION")
                context.packageManager.getPackageInfo(
                    context.packageName,
                    PackageManager.GET_SIGNATURES
                ).signatures!!.toList()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to get signatures", e)
            emptyList()
        }
    }

    private fun computeSHA256Hash(data: ByteArray): String {
        val digest = MessageDigest.getInstance("SHA-256")
        val hash = digest.digest(data)
        // For a Byte argument, %02X prints the unsigned value, so -1 gives "FF". A 32-byte digest
        // becomes 95 characters: 32 pairs joined by 31 colons.
        return hash.joinToString(":") { "%02X".format(it) }
    }

    private fun computeFingerprint(data: ByteArray): String {
        val digest = MessageDigest.getInstance("SHA-1")
        val hash = digest.digest(data)
        return hash.joinToString(":") { "%02X".format(it) }
    }

    /**
     * Checks run in order and stop at the first failure: SHA-256 of the DER encoding, SHA-1
     * fingerprint, issuer substring, then validity dates.
     */
    private fun verifySingleSignature(signature: Signature): Boolean {
        return try {
            val certFactory = CertificateFactory.getInstance("X.509")
            val cert = certFactory.generateCertificate(
                ByteArrayInputStream(signature.toByteArray())
            ) as X509Certificate
            val sigHash = computeSHA256Hash(cert.encoded)
            if (sigHash != EXPECTED_SIGNATURE_HASH) {
                Log.e(TAG, "SHA-256 hash mismatch")
                Log.e(TAG, "Expected: $EXPECTED_SIGNATURE_HASH")
                Log.e(TAG, "Actual: $sigHash")
                return false
            }
            val certFingerprint = computeFingerprint(cert.encoded)
            if (certFingerprint != EXPECTED_CERT_FINGERPRINT) {
                Log.e(TAG, "Certificate fingerprint mismatch")
                return false
            }
            val issuer = cert.issuerX500Principal.name
            if (!issuer.contains(EXPECTED_ISSUER)) {
                Log.e(TAG, "Certificate issuer mismatch")
                Log.e(TAG, "Expected: $EXPECTED_ISSUER")
                Log.e(TAG, "Actual: $issuer")
                return false
            }
            // Throws if the current time is outside the certificate's validity dates. The catch
            // below turns that into false.
            cert.checkValidity()

            true
        } catch (e: Exception) {
            Log.e(TAG, "Signature verification failed", e)
            false
        }
    }
    /**
     * Runs the same hash, fingerprint and issuer checks without logging. It omits checkValidity,
     * so an expired certificate can pass here and fail in verifySingleSignature.
     */
    private fun verifySingleSignatureSilent(signature: Signature): Boolean {
        return try {
            val certFactory = CertificateFactory.getInstance("X.509")
            val cert = certFactory.generateCertificate(
                ByteArrayInputStream(signature.toByteArray())
            ) as X509Certificate

            val sigHash = computeSHA256Hash(cert.encoded)
            if (sigHash != EXPECTED_SIGNATURE_HASH) return false

            val certFingerprint = computeFingerprint(cert.encoded)
            certFingerprint == EXPECTED_CERT_FINGERPRINT &&
                    cert.issuerX500Principal.name.contains(EXPECTED_ISSUER)
        } catch (e: Exception) {
            false
        }
    }
    /**
     * Reads the FLAG_DEBUGGABLE bit from the installed application's manifest flags.
     */
    fun isDebuggable(context: Context): Boolean {
        return try {
            (context.applicationInfo.flags and
                    android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0
        } catch (e: Exception) {
            false
        }
    }
    /**
     * Looks only at the first signature's issuer. Any issuer name containing "Android Debug"
     * returns true.
     */
    fun isSignedWithDebugKey(context: Context): Boolean {
        return try {
            val signatures = getAppSignatures(context)
            if (signatures.isEmpty()) return false

            val certFactory = CertificateFactory.getInstance("X.509")
            val cert = certFactory.generateCertificate(
                ByteArrayInputStream(signatures[0].toByteArray())
            ) as X509Certificate

            val issuer = cert.issuerX500Principal.name
            issuer.contains("Android Debug") ||
                    issuer.contains("CN=Android Debug")
        } catch (e: Exception) {
            false
        }
    }
    /**
     * Returns the sentinel text "NO_SIGNATURE" or "ERROR: ..." instead of a hash, so callers
     * comparing hashes must expect these values.
     */
    fun getCurrentSignatureHash(context: Context): String {
        return try {
            val signatures = getAppSignatures(context)
            if (signatures.isEmpty()) {
                "NO_SIGNATURE"
            } else {
                computeSHA256Hash(signatures[0].toByteArray())
            }
        } catch (e: Exception) {
            "ERROR: ${e.message}"
        }
    }
    /**
     * Checks only the first signature, unlike verifySignature, which requires every returned
     * signature to pass.
     */
    fun checkSignature(context: Context): SignatureCheckResult {
        // A result left by verifySignature also counts as cached here, so its "full_verification"
        // result is returned unchanged.
        lastCheckResult?.let {
            if (signatureCheckPerformed) {
                return it
            }
        }
        val result = try {
            val signatures = getAppSignatures(context)

            if (signatures.isEmpty()) {
                SignatureCheckResult(
                    isValid = false,
                    actualHash = null,
                    expectedHash = EXPECTED_SIGNATURE_HASH,
                    checkMethod = "no_signatures"
                )
            } else {
                val sigHash = computeSHA256Hash(signatures[0].toByteArray())
                val hashMatch = (sigHash == EXPECTED_SIGNATURE_HASH)
                // The fast SHA-256 comparison on the raw signature bytes is done first, and the
                // full certificate checks run only when it matches.
                val fullyValid = if (hashMatch) {
                    verifySingleSignature(signatures[0])
                } else {
                    false
                }

                SignatureCheckResult(
                    isValid = fullyValid,
                    actualHash = sigHash,
                    expectedHash = EXPECTED_SIGNATURE_HASH,
                    checkMethod = "sha256_verification"
                )
            }
        } catch (e: Exception) {
            SignatureCheckResult(
                isValid = false,
                actualHash = null,
                expectedHash = EXPECTED_SIGNATURE_HASH,
                checkMethod = "exception"
            )
        }

        lastCheckResult = result
        signatureCheckPerformed = true
        signatureValid = result.isValid

        return result
    }
    fun hasPerformedCheck(): Boolean = signatureCheckPerformed
    fun verifySignature(context: Context): Boolean {
        return try {
            val signatures = getAppSignatures(context)

            if (signatures.isEmpty()) {
                Log.e(TAG, "No signatures found - app may be tampered")
                updateCheckResult(false, null, "no_signatures")
                return false
            }
            // all() stops at the first failing signature and returns true for an empty list. The
            // empty case is handled above.
            val allValid = signatures.all { verifySingleSignature(it) }
            // Stores the hash of the first signature only, even when a later signature caused the
            // failure.
            updateCheckResult(allValid, signatures.firstOrNull()?.let { computeSHA256Hash(it.toByteArray()) }, "full_verification")

            allValid
        } catch (e: Exception) {
            Log.e(TAG, "Signature verification error", e)
            updateCheckResult(false, null, "exception: ${e.message}")
            false
        }
    }
    /**
     * Updates signatureValid and signatureCheckPerformed but not lastCheckResult, so a later
     * checkSignature runs its own check.
     */
    fun silentCheck(context: Context): Boolean {
        return try {
            val signatures = getAppSignatures(context)
            if (signatures.isEmpty()) {
                signatureValid = false
                return false
            }
            val allValid = signatures.all { verifySingleSignatureSilent(it) }
            signatureValid = allValid

            allValid
        } catch (e: Exception) {
            signatureValid = false
            false
        } finally {
            // Sets the flag on every exit path, including the early return and the exception path.
            signatureCheckPerformed = true
        }
    }
    fun verifyWithAction(context: Context, terminateOnFailure: Boolean = false): Boolean {
        val isValid = verifySignature(context)

        if (!isValid && terminateOnFailure) {
            Log.e(TAG, "Signature verification failed - terminating as requested")
            // Kills the process by its own pid. System.exit(1) follows as a second way to end the
            // process.
            android.os.Process.killProcess(android.os.Process.myPid())
            System.exit(1)
        }

        return isValid
    }
    /**
     * Only logs on failure; the process keeps running.
     */
    fun terminateIfInvalid(context: Context) {
        val isValid = verifySignature(context)

        if (!isValid) {
            Log.e(TAG, "INVALID SIGNATURE DETECTED - LOGGING ONLY (NON-BLOCKING)")
            Log.e(TAG, "Signature check result: $lastCheckResult")
        }
        // Repeats the value verifySignature already stored through updateCheckResult.
        signatureValid = isValid
    }
    /**
     * Writes all three state fields together so hasPerformedCheck, isSignatureValidated and
     * checkSignature agree afterwards.
     */
    private fun updateCheckResult(valid: Boolean, hash: String?, method: String) {
        signatureCheckPerformed = true
        signatureValid = valid
        lastCheckResult = SignatureCheckResult(
            isValid = valid,
            actualHash = hash,
            expectedHash = EXPECTED_SIGNATURE_HASH,
            checkMethod = method
        )
    }
    /**
     * On success it returns and marks the signature valid. On failure it logs, pauses briefly and
     * then ends the process.
     */
    fun enforceSignatureOrTerminate(context: Context) {
        val isValid = verifySignature(context)

        if (!isValid) {
            Log.e(TAG, "=== SECURITY VIOLATION ===")
            Log.e(TAG, "INVALID SIGNATURE - APP IS TAMPERED OR REPACKAGED")
            Log.e(TAG, "Terminating application immediately")
            Log.e(TAG, "=========================")
            // Exceptions from gc or sleep are ignored, so termination still goes ahead.
            try {
                System.gc()
                Thread.sleep(100)
            } catch (e: Exception) {
            }
            android.os.Process.killProcess(android.os.Process.myPid())
            System.exit(1)
        }
        signatureValid = true
    }
}
