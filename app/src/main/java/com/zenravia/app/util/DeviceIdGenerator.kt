package com.zenravia.app.util

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.Settings
import java.io.File
import java.net.NetworkInterface
import java.security.MessageDigest
import java.util.Locale

/**
 * Generates a stable, persistent device ID in the form of a lowercase,
 * colon-separated MAC address.
 *
 * Lookup order (first hit wins):
 *
 *  1. **Hardware MAC from network interfaces** (`eth0`, then `wlan0`, then
 *     any other suitable interface).
 *  2. **SharedPreferences cache** under our own app-private file.
 *  3. **External storage backups** — read in this priority:
 *       a. `getExternalMediaDirs()[0]`
 *       b. `getObbDir()`
 *       c. Legacy root `.streamx/did.txt` on external storage.
 *       d. Downloads directory.
 *  4. **Generated synthetic MAC** seeded by ANDROID_ID, MD5-hashed into a
 *     deterministic locally-administered address.
 *
 * After the ID is obtained it is written to SharedPreferences and to the
 * media and OBB external copies.
 *
 * Usage:
 *   val deviceId = DeviceIdGenerator.getShortDeviceId(context)
 */
object DeviceIdGenerator {

    private const val TAG              = "DeviceIdGenerator"
    private const val PREFS_FILE       = "streamx_device_id"
    private const val KEY_PERSISTENT_ID = "persistent_device_id_v3"
    private const val EXTERNAL_FILENAME = ".streamx_did"
    private const val ROOT_DIR_NAME     = ".streamx"
    private const val ROOT_FILENAME     = "did.txt"

    /** Validates a colon-separated MAC: 6 lowercase hex octets. */
    private val MAC_REGEX = Regex("^[0-9a-f]{2}(:[0-9a-f]{2}){5}$")

    /**
     * These addresses pass MAC_REGEX, so they must be excluded separately. The check applies only
     * to hardware reads; cached, external and generated values are not compared against this set.
     */
    private val INVALID_MACS = setOf(
        "00:00:00:00:00:00",
        "02:00:00:00:00:00",
        "ff:ff:ff:ff:ff:ff"
    )

    // ── Internal helpers ─────────────────────────────────────────────────

    /**
     * Reads an ANDROID_ID — used as a seed for the synthetic-MAC fallback
     * and for the tier report. Returns `null` if it cannot be read.
     */
    @SuppressLint("HardwareIds")
    private fun getAndroidId(context: Context): String? {
        return try {
            Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.ANDROID_ID
            )
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Reads the SharedPreferences cache. Returns `null` if there is no
     * entry or it is not a well-formed MAC.
     */
    private fun getCachedId(context: Context): String? {
        val prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE)
        return prefs.getString(KEY_PERSISTENT_ID, null)?.takeIf { isValidMac(it) }
    }

    /**
     * Reads the hardware MAC via [NetworkInterface].
     *
     * Skips loopback, dummy, tunnel, p2p, sit and rmnet interfaces and
     * rejects the addresses listed in [INVALID_MACS].
     */
    private fun readHardwareMac(): String? {
        // 1. Try canonical known names first (fast path).
        tryInterfaceMac("eth0")?.let { return it }
        tryInterfaceMac("wlan0")?.let { return it }

        // 2. Fall back to enumerating all interfaces.
        return try {
            val interfaces = NetworkInterface.getNetworkInterfaces() ?: return null
            while (interfaces.hasMoreElements()) {
                val ni = interfaces.nextElement()
                // A null name becomes empty and is skipped by the next check.
                val name = (ni.name ?: "").lowercase()
                if (name == "lo" || name.isEmpty()) continue
                if (name.startsWith("dummy") || name.startsWith("tun") ||
                    name.startsWith("p2p") || name.startsWith("sit") ||
                    name.startsWith("rmnet")) continue

                try {
                    // A null or non-6-byte address moves on to the next interface rather than
                    // ending the search.
                    val mac = formatMacBytes(ni.hardwareAddress) ?: continue
                    if (isValidHardwareMac(mac)) {
                        return mac
                    }
                } catch (_: Exception) { /* Skip this interface. */ }
            }
            null
        } catch (_: Exception) {
            null
        }
    }

    private fun tryInterfaceMac(name: String): String? {
        return try {
            val ni  = NetworkInterface.getByName(name) ?: return null
            val mac = formatMacBytes(ni.hardwareAddress) ?: return null
            if (isValidHardwareMac(mac)) mac else null
        } catch (_: Exception) { null }
    }

    /** Formats a raw 6-byte MAC into the canonical colon-separated lowercase form. */
    private fun formatMacBytes(bytes: ByteArray?): String? {
        if (bytes == null || bytes.size != 6) return null
        // Capacity 17 is 6 octets of 2 hex digits plus 5 colons.
        return buildString(17) {
            for (i in 0 until 6) {
                if (i > 0) append(':')
                // Masking with 0xFF stops sign extension. Byte -1 would otherwise format as
                // "ffffffff"; masked it becomes "ff".
                append("%02x".format(bytes[i].toInt() and 0xFF))
            }
        }
    }

    /**
     * True only if [mac] is a well-formed colon-separated MAC that is not
     * one of the [INVALID_MACS] sentinels (all-zero, `02:00:00:00:00:00`,
     * broadcast).
     */
    private fun isValidHardwareMac(mac: String): Boolean =
        isValidMac(mac) && mac !in INVALID_MACS

    /** True if [id] is a well-formed MAC (colon-separated, 6 octets, lowercase). */
    private fun isValidMac(id: String?): Boolean =
        !id.isNullOrEmpty() && MAC_REGEX.matches(id)

    /**
     * Generate a deterministic synthetic MAC from the ANDROID_ID,
     * formatted as a 6-octet locally-administered unicast address.
     *
     * Used only as the final fallback when no other source yields a
     * usable MAC. The same ANDROID_ID always produces the same MAC; if no
     * ANDROID_ID is available the current time is used as the seed.
     */
    private fun generateFallbackMacFromAndroidId(context: Context): String {
        // With no ANDROID_ID the seed includes the current time, so each call gives a different
        // MAC. Only the cache written after generation keeps it stable.
        val androidId = getAndroidId(context).orEmpty().ifEmpty {
            "streamx-fallback-${System.currentTimeMillis()}"
        }
        // MD5 yields 16 bytes; only the first 6 are kept below.
        val digest = MessageDigest.getInstance("MD5").digest(androidId.toByteArray())
        val mac = ByteArray(6) { digest[it] }
        // Clear the multicast bit and set the locally-administered bit of
        // the leading byte.
        mac[0] = ((mac[0].toInt() and 0xFE) or 0x02).toByte()
        // The array is always 6 bytes long, so formatMacBytes never returns null here and the
        // literal is never used.
        return formatMacBytes(mac) ?: "02:00:00:00:00:01"
    }

    // ── External storage backup readers ────────────────────────────────────

    /**
     * Read ANY valid identifier from external storage, in priority order:
     *   1. getExternalMediaDirs()[0] /.streamx_did
     *   2. getObbDir()               /.streamx_did
     *   3. <external storage>/.streamx/did.txt
     *   4. <Downloads>/.streamx_did
     */
    private fun readAnyExternalId(context: Context): String? {
        readFileIfValid(getMediaScopeFile(context))?.let { return it }
        readFileIfValid(getObbScopeFile(context))?.let { return it }
        // The root and Downloads copies are read here, but this object never writes them.
        readFileIfValid(getRootScopeFile())?.let { return it }
        readFileIfValid(getDownloadsScopeFile())?.let { return it }
        return null
    }

    /** `.streamx_did` in the first external media directory of the app. */
    private fun getMediaScopeFile(context: Context): File? {
        return try {
            val dirs = context.externalMediaDirs
            // Only the first media directory is used, for both reading and writing, so both always
            // touch the same file.
            if (dirs.isNullOrEmpty()) return null
            File(dirs[0], EXTERNAL_FILENAME)
        } catch (_: Exception) { null }
    }

    /** `.streamx_did` in the app's OBB directory. */
    private fun getObbScopeFile(context: Context): File? {
        return try {
            val dir = context.obbDir ?: return null
            File(dir, EXTERNAL_FILENAME)
        } catch (_: Exception) { null }
    }

    /** `.streamx/did.txt` in the external storage root (legacy path). */
    private fun getRootScopeFile(): File? {
        return try {
            val externalRoot = android.os.Environment.getExternalStorageDirectory() ?: return null
            val streamxDir = File(externalRoot, ROOT_DIR_NAME)
            File(streamxDir, ROOT_FILENAME)
        } catch (_: Exception) { null }
    }

    /** `.streamx_did` in the public Downloads directory. */
    private fun getDownloadsScopeFile(): File? {
        return try {
            val downloadsDir = android.os.Environment
                .getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS)
            if (downloadsDir == null) return null
            File(downloadsDir, EXTERNAL_FILENAME)
        } catch (_: Exception) { null }
    }

    /** Shared "read + trim + validate" logic. */
    private fun readFileIfValid(file: File?): String? {
        if (file == null || !file.exists() || !file.canRead()) return null
        return try {
            // Trimming tolerates a trailing newline. The writers below never add one.
            val content = file.readText(Charsets.UTF_8).trim()
            // MAC_REGEX accepts lowercase only, so a file holding uppercase hex is treated as
            // absent.
            if (isValidMac(content)) content else null
        } catch (_: Exception) { null }
    }

    // ── Backup writers ──────────────────────────────────────────────────────

    /** Write [id] to the media and OBB external copies. */
    private fun writeAllExternalCopies(context: Context, id: String) {
        writeFileQuiet(getMediaScopeFile(context), id)
        writeFileQuiet(getObbScopeFile(context), id)
    }

    private fun writeFileQuiet(file: File?, id: String) {
        if (file == null) return
        try {
            // Creates the app's media or OBB directory, which may not exist yet. Any failure is
            // ignored.
            file.parentFile?.mkdirs()
            file.writeText(id, Charsets.UTF_8)
        } catch (_: Exception) { /* Best-effort only. */ }
    }

    // ── Persistence ──────────────────────────────────────────────────────

    private fun cacheId(context: Context, id: String) {
        val prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE)
        // apply() writes to disk asynchronously, but the in-memory value is visible at once to
        // getCachedId in the same process.
        prefs.edit().putString(KEY_PERSISTENT_ID, id).apply()
    }

    // ── Public API ────────────────────────────────────────────────────────

    /**
     * Generate (or retrieve) the stable device ID, as a colon-separated
     * lowercase MAC address. Sources:
     *   • Hardware MAC from NIC
     *   • SharedPreferences cache
     *   • External-storage copies
     *   • Synthetic MAC seeded by ANDROID_ID     ← absolute fallback
     */
    fun generateDeviceId(context: Context): String {
        // 1. The hardware/NIC MAC takes precedence; when available it is
        //    used directly and the caches are refreshed with it.
        readHardwareMac()?.let { hw ->
            cacheId(context, hw)
            // The hardware MAC always wins, so if it changes, the cache and both copies are
            // overwritten with the new value.
            writeAllExternalCopies(context, hw)
            return hw
        }

        // 2. Hardware path unreadable: fall back to the cache, then the
        //    external copies.
        getCachedId(context)?.let { cached ->
            writeAllExternalCopies(context, cached)
            // The external copies are not consulted in this branch; they are rewritten to match
            // the cache.
            return cached
        }
        // This restores the prefs entry after app data has been cleared, provided a valid external
        // copy survives.
        readAnyExternalId(context)?.let { mirror ->
            cacheId(context, mirror)
            writeAllExternalCopies(context, mirror)
            return mirror
        }

        // 3. No hardware MAC and every cache empty: synthesize one from the
        //    ANDROID_ID and store it so it stays stable thereafter.
        val generated = generateFallbackMacFromAndroidId(context)
        // Storing the generated value is what keeps a time-seeded ID stable on later calls.
        cacheId(context, generated)
        writeAllExternalCopies(context, generated)
        return generated
    }

    /**
     * Device description: build fields, the wlan0 MAC and a comma-separated
     * list of the identifier tiers that currently yield an ID.
     */
    fun getDeviceInfo(context: Context): Map<String, String> = mapOf(
        "brand"        to (Build.BRAND ?: "unknown"),
        "model"        to (Build.MODEL ?: "unknown"),
        "device"       to (Build.DEVICE ?: "unknown"),
        "manufacturer" to (Build.MANUFACTURER ?: "unknown"),
        "product"      to (Build.PRODUCT ?: "unknown"),
        "wifi_mac"     to getWifiMac(context),
        "id_tiers"     to getIdentifierTiers(context)
                            .filterValues { it }
                            .keys
                            .joinToString(",")
    )

    /** Per-tier "did we find an ID here?" map. */
    fun getIdentifierTiers(context: Context): Map<String, Boolean> = mapOf(
        "hardware_mac"    to (readHardwareMac() != null),
        "prefs_cache"     to (getCachedId(context) != null),
        "external_backup" to (readAnyExternalId(context) != null),
        "android_id"      to !getAndroidId(context).isNullOrBlank()
    )

    /** Same as [generateDeviceId]. */
    fun getShortDeviceId(context: Context): String = generateDeviceId(context)

    /** The wlan0 MAC if usable, else empty string. */
    fun getWifiMac(context: Context): String = tryInterfaceMac("wlan0").orEmpty()

    /**
     * Clear the cached identifier in SharedPreferences and regenerate.
     * External copies are left in place.
     */
    fun regenerateDeviceId(context: Context): String {
        // The removal is visible immediately. With no hardware MAC, though, the media or OBB copy
        // is read next, so the same ID is returned and cached again.
        context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE)
            .edit()
            .remove(KEY_PERSISTENT_ID)
            .apply()
        return generateDeviceId(context)
    }
}
