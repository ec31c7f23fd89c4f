/*
 * Opens a stream URL in an external video app. findInstalledPackage picks the first installed
 * package from PLAYER_PACKAGES, and launchMxPlayer sends an ACTION_VIEW intent pinned to that
 * package. launchWithFallback then retries with an unpinned intent that any video handler may
 * take. Each launch reports success as a Boolean and logs failures instead of throwing.
 */
package app.media

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log

object MxPlayerLauncher {

    /**
     * These are checked in list order, so an earlier entry wins when several are installed.
     */
    private val PLAYER_PACKAGES = listOf(
        "com.mxtech.videoplayer.ad",
        "com.mxtech.videoplayer.pro",
        "com.mxtech.videoplayer",
        "com.mx.videoplayer.ad",
        "com.mx.videoplayer.pro"
    )

    fun findInstalledPackage(context: Context): String? {
        val pm = context.packageManager
        return PLAYER_PACKAGES.firstOrNull { pkg ->
            try {
                pm.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES)
                true
            } catch (_: PackageManager.NameNotFoundException) {
                false
            }
        }
    }

    fun launchMxPlayer(context: Context, streamUrl: String, title: String, position: Long): Boolean {
        val pkg = findInstalledPackage(context)
        if (pkg == null) {
            Log.e("MxPlayerLauncher", "MX Player is not installed")
            return false
        }

        return try {
            val uri = Uri.parse(streamUrl)
            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, "video/*")
                setPackage(pkg)

                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                putExtra("title", title)

                // A zero or negative position leaves the extra off entirely.
                if (position > 0L) {
                    putExtra("position", position)
                }

                putExtra("secure_uri", true)
                putExtra("decode_mode", 0)
            }
            context.startActivity(intent)
            Log.d("MxPlayerLauncher", "MX Player launched successfully for: $title")
            true

        } catch (e: Exception) {
            Log.e("MxPlayerLauncher", "Failed to launch MX Player: ${e.message}")
            false
        }
    }

    fun launchWithFallback(context: Context, streamUrl: String, title: String = "", position: Long = 0L): Boolean {
        // The fallback runs only when no listed package is installed or the pinned launch threw.
        if (launchMxPlayer(context, streamUrl, title, position)) return true

        return try {
            val uri = Uri.parse(streamUrl)
            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, "video/*")
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                putExtra("title", title)
            }
            context.startActivity(intent)
            Log.d("MxPlayerLauncher", "Launched system video player for: $title")
            true
        } catch (e: Exception) {
            Log.e("MxPlayerLauncher", "Failed to launch any video player: ${e.message}")
            false
        }
    }
}
