package com.zenravia.app.security

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Debug
import java.io.File

/**
 * Runtime environment checks: root, emulator, debugger or tracer, Frida and Xposed.
 */
object SecurityDetector {

    private val suPaths = listOf(
        "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su", "/vendor/bin/su",
        "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su", "/system/app/Superuser.apk"
    )

    private val rootPackages = listOf(
        "com.topjohnwu.magisk", "eu.chainfire.supersu", "com.koushikdutta.superuser", "com.noshufou.android.su"
    )

    /** Test-keys builds, an su binary, or a root manager app. */
    fun detectRoot(context: Context): Boolean =
        Build.TAGS?.contains("test-keys") == true ||
            suPaths.any { File(it).exists() } ||
            rootPackages.any { isInstalled(context, it) }

    fun isRunningInEmulator(): Boolean = EnterpriseSecurityManager.hasEmulatorProps()

    fun isDebuggerAttached(): Boolean = Debug.isDebuggerConnected() || Debug.waitingForDebugger()

    /** A non-zero TracerPid in /proc/self/status means a process traces this one. */
    fun isBeingTraced(): Boolean = try {
        File("/proc/self/status").readLines()
            .firstOrNull { it.startsWith("TracerPid:") }
            ?.substringAfter(":")?.trim()?.toIntOrNull()?.let { it != 0 } ?: false
    } catch (e: Exception) {
        false
    }

    /** Frida's agent libraries mapped into this process, or its server binary on the device. */
    fun detectFrida(): Boolean = try {
        File("/data/local/tmp/frida-server").exists() ||
            File("/proc/self/maps").readLines().any { it.contains("frida", ignoreCase = true) || it.contains("gum-js-loop") }
    } catch (e: Exception) {
        false
    }

    fun detectXposed(): Boolean = try {
        Class.forName("de.robv.android.xposed.XposedBridge")
        true
    } catch (e: ClassNotFoundException) {
        false
    }

    private fun isInstalled(context: Context, packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
