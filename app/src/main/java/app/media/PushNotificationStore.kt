/*
 * Keeps three independent pieces of push-notification state in one private SharedPreferences file:
 * a single pending push slot, a cached badge, and a set of versions already marked seen. A push is
 * written with savePendingPush and read back once by consumePendingPush, which clears it. Badge
 * data is written by saveBadge and read by getBadge, which compares it against getAppVersion. Each
 * writer uses apply, so changes land in memory at once and reach disk asynchronously.
 */
package app.media

import android.content.Context
import android.util.Log
import com.zenravia.app.data.remote.api.PushNotification

/**
 * Stores push notifications in SharedPreferences.
 *
 * - pending_push: a pending push that is read once and then cleared
 * - seen_push_versions: versions whose modal was already shown
 * - badge_push: badge data, cleared once the installed app version equals the badge's push version
 * - all state is local; nothing here talks to a backend
 */
class PushNotificationStore(private val context: Context) {

    private val prefs = context.getSharedPreferences("streamx_push_notifications", Context.MODE_PRIVATE)

    fun savePendingPush(title: String, message: String, action: String, downloadUrl: String?, pushVersion: String?) {
        // Null downloadUrl or pushVersion is stored as an empty string, so readers get "" rather
        // than null. Calling this again before a consume overwrites the earlier pending push.
        prefs.edit()
            .putBoolean("has_pending_push", true)
            .putString("pending_push_title", title)
            .putString("pending_push_message", message)
            .putString("pending_push_action", action)
            .putString("pending_push_download_url", downloadUrl ?: "")
            .putString("pending_push_version", pushVersion ?: "")
            .apply()
        Log.i("PushStore", "Pending push stored: $title [$action] version=$pushVersion")
    }

    fun consumePendingPush(): PushNotification? {
        // The flag alone decides presence, so a push saved with blank fields is still returned.
        if (!prefs.getBoolean("has_pending_push", false)) return null

        // Only title is coalesced to a non-null value; the other fields pass getString's nullable
        // result through, with action defaulting to "alert" when its key is absent.
        val pending = PushNotification(
            title = prefs.getString("pending_push_title", "") ?: "",
            message = prefs.getString("pending_push_message", ""),
            action = prefs.getString("pending_push_action", "alert"),
            download_url = prefs.getString("pending_push_download_url", ""),
            push_version = prefs.getString("pending_push_version", "")
        )

        // The flag and fields are cleared in one edit, so a second call returns null until another
        // push is saved.
        prefs.edit()
            .putBoolean("has_pending_push", false)
            .remove("pending_push_title")
            .remove("pending_push_message")
            .remove("pending_push_action")
            .remove("pending_push_download_url")
            .remove("pending_push_version")
            .apply()

        Log.i("PushStore", "Consumed pending push: ${pending.title}")
        return pending
    }

    fun saveBadge(title: String, message: String, action: String, downloadUrl: String?, pushVersion: String?) {
        // Replaces any earlier badge, since every badge key is rewritten.
        prefs.edit()
            .putBoolean("badge_visible", true)
            .putString("badge_push_version", pushVersion ?: "")
            .putString("badge_push_title", title)
            .putString("badge_push_message", message)
            .putString("badge_push_action", action)
            .putString("badge_push_download_url", downloadUrl ?: "")
            .apply()
        Log.i("PushStore", "Badge shown for version: $pushVersion")
    }

    data class BadgeData(
        val title: String,
        val message: String,
        val action: String,
        val downloadUrl: String,
        val pushVersion: String
    )

    /**
     * Return cached badge when it should be visible.
     */
    fun getBadge(): BadgeData? {
        if (!prefs.getBoolean("badge_visible", false)) return null

        val badgeVersion = prefs.getString("badge_push_version", "") ?: ""

        /**
         * A badge saved without a version is never cleared here and stays visible until clearBadge
         * is called.
         */
        if (badgeVersion.isNotEmpty()) {
            val appVersion = getAppVersion()
            // For example, a badge saved for "2.3" is removed once the installed versionName is
            // "2.3", but is still returned while it is "2.2".
            if (appVersion == badgeVersion) {
                // App reached the version that showed this badge. Remove local badge cache only.
                clearBadge()
                return null
            }
        }

        return BadgeData(
            title = prefs.getString("badge_push_title", "") ?: "",
            message = prefs.getString("badge_push_message", "") ?: "",
            action = prefs.getString("badge_push_action", "alert") ?: "alert",
            downloadUrl = prefs.getString("badge_push_download_url", "") ?: "",
            pushVersion = badgeVersion
        )
    }

    /** Clear local badge cache. Backend records are untouched. */
    fun clearBadge() {
        prefs.edit()
            .remove("badge_visible")
            .remove("badge_push_version")
            .remove("badge_push_title")
            .remove("badge_push_message")
            .remove("badge_push_action")
            .remove("badge_push_download_url")
            .apply()
    }

    fun hasSeenVersion(version: String?): Boolean {
        // A null or empty version never counts as seen, so markVersionSeen cannot suppress it.
        if (version.isNullOrEmpty()) return false
        val seen = prefs.getStringSet("seen_push_versions", setOf()) ?: setOf()
        return seen.contains(version)
    }

    fun markVersionSeen(version: String?) {
        if (version.isNullOrEmpty()) return
        // The set from getStringSet must not be modified in place, so a copy is edited and written
        // back.
        val seen = prefs.getStringSet("seen_push_versions", setOf())?.toMutableSet() ?: mutableSetOf()
        seen.add(version)
        prefs.edit().putStringSet("seen_push_versions", seen).apply()
        Log.i("PushStore", "Modal marked as shown for version: $version")
    }

    fun getAppVersion(): String {
        return try {
            val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            // A missing versionName or a failed lookup both yield "1.0".
            pInfo.versionName ?: "1.0"
        } catch (_: Exception) {
            "1.0"
        }
    }

    companion object
}
