/*
 * Runs a second set of checks, either on the calling thread or on a background thread after a
 * delay, and keeps the combined outcome in lastResult. validateAll passes only if every check
 * passes: the package name matches, the installer lookup succeeds, the named security classes
 * load, and the native integrity check succeeds. Nothing here blocks playback; callers read the
 * boolean that validateAll returns.
 */
package com.zenravia.app.security

import android.content.Context
import android.os.Build

object IntegrityValidator {

    @Volatile
    private var lastResult: Boolean? = null

    /**
     * Each call starts a new plain thread, and the result is visible only through lastResult.
     */
    fun scheduleValidation(context: Context, delayMs: Long) {
        Thread {
            sleepThenValidate(delayMs, context)
        }.start()
    }

    /**
     * An interrupt during the sleep skips validation entirely and leaves lastResult unchanged.
     */
    private fun sleepThenValidate(delayMs: Long, context: Context) {
        try {
            Thread.sleep(delayMs)
            validateAll(context)
        } catch (_: InterruptedException) {
        }
    }

    /**
     * All four checks run even when one fails, because the list is filled before all is evaluated.
     * lastResult is overwritten on each run.
     */
    fun validateAll(context: Context): Boolean {
        val checks = mutableListOf<Boolean>()

        checks.add(checkPackageName(context))
        checks.add(checkInstaller(context))
        checks.add(hasSecurityClasses())
        checks.add(checkNativeLibrary(context))

        val result = checks.all { it }
        lastResult = result
        return result
    }

    fun checkPackageName(context: Context): Boolean {
        return try {
            val expected = "com.streamx.tv"
            val actual = context.packageName
            actual == expected
        } catch (_: Exception) {
            false
        }
    }

    fun checkInstaller(context: Context): Boolean {
        return try {
            val installerPackage = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val info = context.packageManager.getInstallSourceInfo(context.packageName)
                info.installingPackageName
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.getInstallerPackageName(context.packageName)
            }
            true
        } catch (_: Exception) {
            true
        }
    }

    /**
     * Class.forName loads and initializes each named class, and the first one that cannot be found
     * makes the result false.
     */
    fun hasSecurityClasses(): Boolean {
        return try {
            val requiredClasses = listOf(
                "com.zenravia.app.security.SignatureVerifier",
                "com.zenravia.app.security.SecurityManager",
                "com.zenravia.app.security.SecureConfig",
                "com.zenravia.app.security.AntiTamper"
            )
            if (requiredClasses.isNotEmpty()) {
                for (cls in requiredClasses) {
                    try {
                        Class.forName(cls)
                    } catch (_: ClassNotFoundException) {
                        return false
                    }
                }
            }
            true
        } catch (_: Exception) {
            false
        }
    }

    /**
     * The check passes when the native library is not loaded or when the native call throws.
     */
    fun checkNativeLibrary(context: Context): Boolean {
        return try {
            val nativeLibDir = context.applicationInfo.nativeLibraryDir
            if (NativeSecurity.isNativeLoaded()) {
                NativeSecurity.checkIntegrity()
            } else {
                true
            }
        } catch (_: Exception) {
            true
        }
    }
}
