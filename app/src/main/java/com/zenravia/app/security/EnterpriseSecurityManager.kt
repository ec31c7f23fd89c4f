/*
 * Decides once per process whether playback may go ahead, by running a fixed set of integrity and
 * environment checks and latching a block on the first failure. initialize runs runIntegrityChecks
 * under a lock, and isPlaybackAllowed triggers it lazily before reading playbackBlocked. Each
 * check writes a pass/fail entry into integrityResults. The signature, repack and DEX checks block
 * only when debugBuild is false, while the emulator, frida and hook checks block in any build.
 * blockPlayback keeps only the first reason and passes it on to
 * PlaybackSecurityManager.blockByEnterprise.
 */
package com.zenravia.app.security

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import android.util.Log
import com.zenravia.app.BuildConfig
import java.io.File
import java.security.MessageDigest
import java.util.zip.ZipFile

object EnterpriseSecurityManager {

    private const val TAG = "EnterpriseSec"

    // First 16 bytes of the SHA-256 digest of the expected signing certificate
    private val expectedSignatureHash = byteArrayOf(
        0xd4.toByte(), 0xbb.toByte(), 0x00, 0x52, 0x4b, 0x87.toByte(), 0x82.toByte(), 0x2f,
        0x1e, 0x18, 0xd9.toByte(), 0xeb.toByte(), 0x79, 0xaa.toByte(), 0xd4.toByte(), 0x23
    )

    /**
     * Installer package names that checkAntiRepack compares against; an installer outside this
     * list is only logged.
     */
    private val trustedInstallers = arrayOf(
        "com.android.vending",
        "com.google.android.feedback",
        "com.amazon.venezia",
        "com.sec.android.app.samsungapps"
    )

    @Volatile
    private var initialized = false

    @Volatile
    private var debugBuild = false

    @Volatile
    private var playbackBlocked = false

    @Volatile
    private var blockReason = ""

    /**
     * Keyed by check name, and true always means the check passed, so the detector-based entries
     * store the negated detector result.
     */
    private val integrityResults = mutableMapOf<String, Boolean>()

    // The app's start and the first playback both call this, on different threads; the second
    // waits for the first, so the checks never run twice at once on the shared results.
    @Synchronized
    fun initialize(context: Context) {
        if (initialized) return

        // debugBuild must be set before the checks run, because verifySignature and
        // checkAntiRepack read it to skip themselves. Only the build's own flag counts: the
        // debuggable flag and the signing key are what a repackager changes.
        debugBuild = BuildConfig.DEBUG
        Log.d(TAG, "Debug build: $debugBuild")

        runIntegrityChecks(context)

        // The flag is set only after the checks finish, so a call made while they are still
        // running waits for them and then finds them done.
        initialized = true
        Log.d(TAG, "Enterprise Security initialized. Playback blocked: $playbackBlocked")
    }

    /**
     * The first call runs the checks. Because initialize is synchronized, a caller that arrives
     * while another thread is initializing waits until the result is final, so it never reads a
     * partly built state.
     */
    fun isPlaybackAllowed(context: Context): Boolean {
        if (!initialized) {
            initialize(context)
        }
        return !playbackBlocked
    }

    fun getBlockReason(): String = blockReason

    /**
     * Only the first call takes effect, so getBlockReason reports the earliest failure in
     * runIntegrityChecks' order. Nothing in this object clears playbackBlocked once it is set.
     */
    fun blockPlayback(reason: String) {
        if (!playbackBlocked) {
            playbackBlocked = true
            blockReason = reason
            Log.d(TAG, "Playback blocked: $reason")
            PlaybackSecurityManager.blockByEnterprise(reason)
        }
    }

    /**
     * The checks run in a fixed order: signature, antirepack, dex_integrity, emulator, frida,
     * hooks. Every check runs even after one fails, so the log shows all entries. For example, if
     * only antirepack and emulator fail on a release build, the stored reason is "App repackaging
     * detected".
     */
    fun runIntegrityChecks(context: Context) {
        integrityResults["signature"] = verifySignature(context)
        if (!integrityResults["signature"]!! && !debugBuild) {
            blockPlayback("App integrity verification failed")
        }

        integrityResults["antirepack"] = checkAntiRepack(context)
        if (!integrityResults["antirepack"]!! && !debugBuild) {
            blockPlayback("App repackaging detected")
        }

        integrityResults["dex_integrity"] = checkDexIntegrity(context)
        if (!integrityResults["dex_integrity"]!! && !debugBuild) {
            blockPlayback("DEX integrity check failed")
        }

        // The value is negated so that true means passed, as in the other entries.
        integrityResults["emulator"] = !isEmulator()
        if (!integrityResults["emulator"]!!) {
            blockPlayback("Security verification required")
        }

        integrityResults["frida"] = !isFridaDetected()
        if (!integrityResults["frida"]!!) {
            blockPlayback("Security verification failed")
        }

        integrityResults["hooks"] = !isHookDetected()
        if (!integrityResults["hooks"]!!) {
            blockPlayback("Security verification failed")
        }

        Log.d(TAG, "Security checks completed: $integrityResults")
    }

    /**
     * Returns true if any of three signals is set: the manifest debuggable flag,
     * SignatureVerifier.isSignedWithDebugKey, or BuildConfig.DEBUG read by reflection. Failing to
     * read the field counts as false, and any other exception makes the whole result false.
     */
    fun isDebugBuild(context: Context): Boolean {
        return try {
            val appInfo = context.applicationInfo
            val isDebuggable = (appInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
            val isDebugKey = SignatureVerifier.isSignedWithDebugKey(context)
            val isBuildDebug = try {
                BuildConfig::class.java.getDeclaredField("DEBUG").getBoolean(null)
            } catch (e: Exception) {
                false
            }

            isDebuggable || isDebugKey || isBuildDebug
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Passes if any one of the app's signing certificates matches. Each certificate's SHA-256 is
     * formatted as colon-separated hex, the colons are stripped, and the hex is turned back into
     * 32 bytes, of which only the first 16 are compared with expectedSignatureHash. An empty list
     * or any exception gives false, which blocks playback in a release build.
     */
    fun verifySignature(context: Context): Boolean {
        return try {
            if (debugBuild) return true

            val signatures = getSigningCertificates(context)
            if (signatures.isEmpty()) return false

            for (signature in signatures) {
                val signatureBytes = signature.toByteArray()
                val sha256Hex = computeSHA256(signatureBytes)
                val signatureHash = hexToBytes(sha256Hex.replace(":", ""))

                // The loop below indexes by expectedSignatureHash's 16 positions, so the digest
                // must have at least that many bytes; a SHA-256 digest has 32.
                if (signatureHash.size >= 16) {
                    var match = true
                    for (i in expectedSignatureHash.indices) {
                        if (signatureHash[i] != expectedSignatureHash[i]) {
                            match = false
                            break
                        }
                    }
                    if (match) return true
                }
            }
            false
        } catch (e: Exception) {
            Log.e(TAG, "Signature verification error", e)
            false
        }
    }

    /**
     * Only the package name decides the result. The installer lookup affects nothing but the log,
     * and any exception counts as a failure.
     */
    fun checkAntiRepack(context: Context): Boolean {
        return try {
            if (debugBuild) return true

            var allChecksPass = true

            if (context.packageName != "com.streamx.tv") {
                allChecksPass = false
                Log.d(TAG, "Package name mismatch: ${context.packageName}")
            }

            val installer = getInstallerPackage(context)
            if (installer != null && installer.isNotEmpty() && installer !in trustedInstallers) {
                Log.d(TAG, "Unknown installer: $installer")
            }

            allChecksPass
        } catch (e: Exception) {
            Log.e(TAG, "Anti-repack check error", e)
            false
        }
    }

    /**
     * Computes a CRC32 over the classes.dex entry of the installed APK and caches it on the first
     * success. That first run within a process has nothing to compare against, so it passes
     * whenever the entry exists and starts with the dex magic. A missing APK file counts as a
     * pass, while a missing entry or wrong magic counts as a failure. Later calls return at once
     * when dexVerified and a cached checksum are both set.
     */
    fun checkDexIntegrity(context: Context): Boolean {
        return try {
            if (dexVerified && dexChecksum != null) return true

            val apkFile = File(context.applicationInfo.sourceDir)
            if (!apkFile.exists()) return true

            ZipFile(apkFile).use { zip ->
                val dexEntry = zip.getEntry("classes.dex")
                if (dexEntry == null) {
                    return false
                }

                zip.getInputStream(dexEntry).use { input ->
                    val header = ByteArray(8)
                    // A single read fills up to 8 bytes; only the first 4 are compared, against
                    // the text "dex" followed by a newline.
                    input.read(header)
                    val magic = String(header, 0, 4)
                    if (magic != "dex\n") {
                        return false
                    }
                }

                // The entry is opened a second time so that the CRC covers the whole file from
                // byte zero, including the header read above.
                val crc = java.util.zip.CRC32()
                zip.getInputStream(dexEntry).use { input ->
                    val buffer = ByteArray(8192)
                    var bytesRead: Int
                    // read returns -1 at the end of the stream, which ends the loop.
                    while (input.read(buffer).also { bytesRead = it } > 0) {
                        crc.update(buffer, 0, bytesRead)
                    }
                }

                val currentChecksum = crc.value

                if (dexChecksum == null) {
                    dexChecksum = currentChecksum
                    dexVerified = true
                    Log.d(TAG, "DEX checksum cached: $currentChecksum")
                    return true
                }

                if (currentChecksum != dexChecksum) {
                    return false
                }
                dexVerified = true
                return true
            }
        } catch (e: Exception) {
            Log.e(TAG, "DEX integrity check error", e)
            false
        }
    }

    /**
     * Returns true as soon as any of three sources reports an emulator: SecurityDetector, the
     * probes in hasEmulatorProps, and the native check when the native library reports itself
     * loaded. An exception gives false, so playback goes on rather than being blocked.
     */
    fun isEmulator(): Boolean {
        return try {
            if (SecurityDetector.isRunningInEmulator()) return true
            if (hasEmulatorProps()) return true

            if (NativeSecurity.isNativeLoaded() && NativeSecurity.isEmulator()) return true

            false
        } catch (e: Exception) {
            Log.e(TAG, "Emulator detection error", e)
            false
        }
    }

    /**
     * Every Build string is lowercased first, so the tests ignore case; for example, hardware
     * "Ranchu" becomes "ranchu" and returns true. Brand and device must both start with "generic",
     * whereas a fingerprint alone is enough.
     */
    fun hasEmulatorProps(): Boolean {
        val fingerprint = Build.FINGERPRINT.lowercase()
        val model = Build.MODEL.lowercase()
        val manufacturer = Build.MANUFACTURER.lowercase()
        val brand = Build.BRAND.lowercase()
        val device = Build.DEVICE.lowercase()
        val product = Build.PRODUCT.lowercase()
        val hardware = Build.HARDWARE.lowercase()

        if (fingerprint.startsWith("generic")) return true
        if (fingerprint.startsWith("unknown")) return true
        if (model.contains("google_sdk")) return true
        if (model.contains("emulator")) return true
        if (model.contains("android sdk built for x86")) return true
        if (manufacturer.contains("genymotion")) return true
        if (manufacturer.contains("emulator")) return true
        if (brand.startsWith("generic") && device.startsWith("generic")) return true
        if (product == "google_sdk") return true
        if (product.contains("sdk")) return true
        if (product.contains("emulator")) return true
        if (product.contains("simulator")) return true
        if (hardware.contains("goldfish")) return true
        if (hardware.contains("ranchu")) return true

        val emulatorFiles = arrayOf(
            "/dev/socket/qemud",
            "/dev/qemu_pipe",
            "/system/lib/libc_malloc_debug_qemu.so",
            "/sys/qemu_trace",
            "/dev/socket/genyd",
            "/dev/socket/baseband_genyd"
        )

        // The device passes only if none of these fixed paths exists as seen from the app's
        // process.
        for (file in emulatorFiles) {
            if (File(file).exists()) return true
        }

        return false
    }

    /**
     * Checks three sources in order and stops at the first hit. The native threat level counts
     * when its 0x02 or 0x80 bit is set: 0x81 returns true, while 0x01 alone does not.
     */
    fun isFridaDetected(): Boolean {
        return try {
            if (SecurityDetector.detectFrida()) return true
            if (detectFridaPort()) return true

            if (NativeSecurity.isNativeLoaded()) {
                val threatLevel = NativeSecurity.getThreatLevel()
                if ((threatLevel and 2) != 0 || (threatLevel and 0x80) != 0) return true
            }

            false
        } catch (e: Exception) {
            Log.e(TAG, "Frida detection error", e)
            false
        }
    }

    /**
     * Tries a loopback TCP connect to each of four ports with a 50 ms timeout. A successful
     * connect counts as detection, and any exception, such as a refusal or timeout, moves on to
     * the next port, so the caller can wait up to about 200 ms.
     */
    fun detectFridaPort(): Boolean {
        val ports = intArrayOf(27042, 27043, 27044, 27045)
        for (port in ports) {
            try {
                val socket = java.net.Socket()
                socket.connect(java.net.InetSocketAddress("127.0.0.1", port), 50)
                socket.close()
                Log.d(TAG, "Frida port detected: $port")
                return true
            } catch (e: Exception) {
            }
        }
        return false
    }

    /**
     * Follows the same pattern as isFridaDetected, but the native threat level counts on its 0x02
     * or 0x100 bit. A level with 0x02 set therefore trips both checks.
     */
    fun isHookDetected(): Boolean {
        return try {
            if (SecurityDetector.detectXposed()) return true
            if (detectHookClasses()) return true
            if (detectZygisk()) return true

            if (NativeSecurity.isNativeLoaded()) {
                val threatLevel = NativeSecurity.getThreatLevel()
                if ((threatLevel and 2) != 0 || (threatLevel and 0x100) != 0) return true
            }

            false
        } catch (e: Exception) {
            Log.e(TAG, "Hook detection error", e)
            false
        }
    }

    /**
     * Inspects class names on the current call stack, not the loaded classes. A fresh Exception's
     * trace lists the frames leading into this call, and any frame whose lowercased class name
     * contains one of the listed substrings counts as a hit.
     */
    fun detectHookClasses(): Boolean {
        return try {
            val stackTrace = Exception("Stack trace check").stackTrace
            for (element in stackTrace) {
                val className = element.className.lowercase()
                if (className.contains("xposed") ||
                    className.contains("lsposed") ||
                    className.contains("substrate") ||
                    className.contains("frida") ||
                    className.contains("hook") ||
                    className.contains("epic") ||
                    className.contains("sandhook")) {
                    return true
                }
            }
            false
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Returns true if any of the three fixed paths exists as seen from the app's process.
     */
    fun detectZygisk(): Boolean {
        val paths = arrayOf("/data/adb/zygisk", "/data/adb/modules/zygisk", "/data/adb/zygiskd")
        for (path in paths) {
            if (File(path).exists()) return true
        }
        return false
    }

    /**
     * On API 28 and later it reads signingInfo: with multiple signers it returns the current
     * signers, otherwise the whole certificate history, so an older rotated certificate can also
     * satisfy verifySignature. Any exception, including a failed non-null assertion, gives an
     * empty list, which verifySignature treats as a failure.
     */
    fun getSigningCertificates(context: Context): List<Signature> {
        return try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                val packageInfo = context.packageManager.getPackageInfo(
                    context.packageName,
                    PackageManager.GET_SIGNING_CERTIFICATES
                )
                val signingInfo = packageInfo.signingInfo!!

                if (signingInfo.hasMultipleSigners()) {
                    signingInfo.apkContentsSigners.toList()
                } else {
                    signingInfo.signingCertificateHistory.toList()
                }
            } else {
                @Suppress("DEPRECATION")
                val packageInfo = context.packageManager.getPackageInfo(
                    context.packageName,
                    PackageManager.GET_SIGNATURES
                )
                @Suppress("DEPRECATION")
                packageInfo.signatures!!.toList()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to get signatures", e)
            emptyList()
        }
    }

    /**
     * Uses getInstallSourceInfo on API 30 and later and the deprecated getInstallerPackageName
     * before that. Either may return null, and any exception is also mapped to null.
     */
    fun getInstallerPackage(context: Context): String? {
        return try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                val installSourceInfo = context.packageManager
                    .getInstallSourceInfo(context.packageName)
                installSourceInfo.installingPackageName
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.getInstallerPackageName(context.packageName)
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Formats each digest byte as two uppercase hex digits joined by colons; for example, bytes
     * 0x0A and 0xFF give "0A:FF".
     */
    fun computeSHA256(data: ByteArray): String {
        val digest = MessageDigest.getInstance("SHA-256")
        val hashBytes = digest.digest(data)
        return hashBytes.joinToString(":") { "%02X".format(it) }
    }

    /**
     * Parses two characters per byte in base 16, so "0AFF" gives 0x0A and 0xFF. toByte keeps the
     * low 8 bits, so values above 0x7F become negative bytes, matching how the expected table is
     * stored. An odd trailing character is dropped, and a non-hex pair throws
     * NumberFormatException.
     */
    fun hexToBytes(hex: String): ByteArray {
        val result = ByteArray(hex.length / 2)
        for (i in result.indices) {
            val index = i * 2
            val value = hex.substring(index, index + 2).toInt(16)
            result[i] = value.toByte()
        }
        return result
    }

    /**
     * Set by checkDexIntegrity on its first successful pass and never cleared, so it holds the
     * CRC32 of classes.dex as first seen in this process.
     */
    @Volatile
    private var dexChecksum: Long? = null

    @Volatile
    private var dexVerified = false
}
