package com.zenravia.app.security

import android.util.Log

/**
 * The native security library (JNI). Its .so is not part of this source tree: when it is present
 * it is loaded and answers; otherwise this reports not loaded and neutral values (no key, no
 * finding).
 */
object NativeSecurity {

    private val loaded: Boolean = try {
        System.loadLibrary("streamx_security")
        true
    } catch (e: Throwable) {
        Log.w("NativeSecurity", "Native security library not loaded: ${e.message}")
        false
    }

    fun isNativeLoaded(): Boolean = loaded

    /** The backend signing key; empty without the library. */
    fun getApiKey(): String = if (loaded) nativeGetApiKey() else ""

    fun isIntegrityValid(): Boolean = if (loaded) nativeIsIntegrityValid() else true

    fun checkIntegrity(): Boolean = if (loaded) nativeCheckIntegrity() else true

    fun isEmulator(): Boolean = if (loaded) nativeIsEmulator() else false

    /** Threat bit flags (0x2 hooking, 0x80 Frida, 0x100 hook frameworks); 0 without the library. */
    fun getThreatLevel(): Int = if (loaded) nativeGetThreatLevel() else 0

    private external fun nativeGetApiKey(): String
    private external fun nativeIsIntegrityValid(): Boolean
    private external fun nativeCheckIntegrity(): Boolean
    private external fun nativeIsEmulator(): Boolean
    private external fun nativeGetThreatLevel(): Int
}
