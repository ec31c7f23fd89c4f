/*
 * Runs the heartbeat worker once by hand and checks MainActivity's reactions to backend
 * broadcasts. Those reactions are push dialogs and the home badge, an update download with its
 * install intent, a disconnect followed by a reassigned playlist, and a tab hidden by nav
 * restrictions. The push helper stores the pending push before announcing it. The broadcast helper
 * sends an app-scoped intent, then drains the main looper, so the receiver has run before the test
 * reads the screen. All tests except the worker test first log in with host.loginXtream.
 */
package com.zenravia.app.presentation

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.media.PushNotificationStore
import com.google.common.util.concurrent.Futures
import com.zenravia.app.data.worker.HeartbeatWorker_AssistedFactory_Impl
import com.zenravia.app.data.worker.HeartbeatWorker_Factory
import java.io.File
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The backend's jobs in the app: the periodic heartbeat worker, and what MainActivity does with the
 * server's commands. The backend stand-in sends no commands, so each test begins where
 * PlayrAiManager would: with its broadcast (and, for a push, the stored push it announces).
 */
@RunWith(RobolectricTestRunner::class)
class BackendJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val host = AppTestHost(compose)
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @After
    fun tearDown() = host.close()

    private fun broadcast(action: String, extras: Intent.() -> Unit = {}) {
        // Lets pending composition and effects finish before the intent goes out.
        compose.waitForIdle()
        // The action becomes com.zenravia.app. plus the given name, and setPackage limits delivery
        // to this app.
        context.sendBroadcast(Intent("com.zenravia.app.$action").setPackage(context.packageName).apply(extras))
        // Robolectric posts the broadcast to the main looper. Idling that looper delivers it now,
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun push(title: String, action: String, downloadUrl: String?, version: String) {
        // Saved first, so the receiver finds the push when the announcement arrives.
        PushNotificationStore(context).savePendingPush(title, "Details inside", action, downloadUrl, version)
        broadcast("PUSH_NOTIFICATION")
    }

    @Test
    fun theWorkerSendsAHeartbeatToTheBackendAndSucceeds() {
        // WorkManager schedules nothing under Robolectric, so the worker is built as its factory
        // builds it and run once.
        val executor = Executors.newSingleThreadExecutor()
        // In order: id, input data, tags, runtime extras, run attempt count, generation,
        // background executor, coroutine context, task executor, a factory that builds nothing,
        // and progress and foreground updaters that complete at once.
        val params = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0, executor,
            Dispatchers.Default, WorkManagerTaskExecutor(executor),
            object : WorkerFactory() {
                override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters) = null
            },
            { _, _, _ -> Futures.immediateVoidFuture() }, { _, _, _ -> Futures.immediateVoidFuture() }
        )
        // Built through the generated assisted factory, the way the app's worker factory would
        // build it.
        val worker = HeartbeatWorker_AssistedFactory_Impl(HeartbeatWorker_Factory()).createWorker(context, params)

        // doWork suspends, so runBlocking runs it to its end on the test thread before its result
        // is compared.
        assertEquals(ListenableWorker.Result.success(), runBlocking { worker.doWork() })
        // backend.received holds what the backend server took in; "heartbeat" must be among it.
        assertTrue("heartbeat" in host.backend.received)
    }

    @Test
    fun aPushShowsItsDialogOncePerVersionAndLaterKeepsItAsTheBadgeOnHome() {
        host.loginXtream()

        // The arguments are title, action, download URL and version. The promo action yields the
        // Special Offer dialog.
        push("Weekend offer", "promo", null, "7")
        host.await("🎉 Special Offer")
        compose.onNodeWithText("Dismiss").performClick()
        // Dismissing keeps the push on home as the Notification badge.
        compose.onNodeWithContentDescription("Notification").assertExists()

        // The same version again shows no dialog; the badge reopens it.
        push("Weekend offer", "promo", null, "7")
        // No wait is needed here: broadcast has already drained the looper, so a missing dialog
        // means none was shown for version 7 again.
        compose.onNodeWithText("🎉 Special Offer").assertDoesNotExist()
        compose.onNodeWithContentDescription("Notification").performClick()
        host.await("🎉 Special Offer")
        compose.onNodeWithText("Details inside").assertExists()
    }

    @Test
    fun anUpdatePushDownloadsTheApkFromThePanelAndOffersTheInstall() {
        host.loginXtream()
        // The APK is fetched from the panel's movie path, with the panel's username and password
        // in it.
        val apkUrl = "${host.panel.baseUrl}/movie/${host.panel.username}/${host.panel.password}/9.apk"

        push("New version", "update", apkUrl, "2.0")
        host.await("🔄 Update Available")
        // The button is matched by its text together with a click action, so a node that only
        // shows the same text is not tapped.
        compose.onNode(hasText("Download Update") and hasClickAction()).performClick()

        host.await("Installing...")
        // Both values are read inside onActivity, on the main thread.
        assertEquals(100, host.activity { it.downloadProgress })
        assertEquals("Download complete", host.activity { it.downloadStatusText })
        // The download is saved to updates/update.apk under cacheDir, at 4096 bytes.
        assertEquals(4096L, File(context.cacheDir, "updates/update.apk").length())
        compose.onNodeWithText("Installing...").performClick()
        // The activity's shadow records the started install intent instead of running it.
        val install = host.activity { shadowOf(it).nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW, install.action)
        // The standard MIME type for an Android package, so the intent asks the system installer
        // to open the file.
        assertEquals("application/vnd.android.package-archive", install.type)
    }

    @Test
    fun aDisconnectShowsTheServersMessageAndOkReturnsToLoginWhereAnAssignedPlaylistGoesHome() {
        host.loginXtream()

        // PlayrAiManager clears the credentials before it broadcasts the disconnect.
        host.preferences.clearCredentials()
        // The text comes from the disconnect_message extra and is shown as given.
        broadcast("PLAYLIST_DISCONNECTED") { putExtra("disconnect_message", "Device removed by administrator") }
        host.await("Device removed by administrator")
        compose.onNodeWithText("OK").performClick()

        host.await("Sign in to your playlist")
        // With the credentials already cleared, OK lands on the login route.
        assertEquals("login", host.route())

        // An assigned playlist is logged in by PlayrAiManager before it broadcasts CONTENT_LOADED.
        host.preferences.saveLoginCredentials(host.panel.baseUrl, host.panel.username, host.panel.password)
        host.preferences.setLoggedIn(true)
        broadcast("CONTENT_LOADED") { putExtra("playlist_name", "Office") }
        // No text marks home here, so the route itself is polled, for up to 10 seconds.
        compose.waitUntil(10_000) { host.route() == "home" }
    }

    @Test
    fun aNavRestrictionHidingMoviesRemovesItsTab() {
        host.loginXtream()
        compose.onNodeWithContentDescription("Movies").assertExists()

        // Only hide_movies is set, so Series must stay.
        broadcast("NAV_RESTRICTIONS_CHANGED") { putExtra("hide_movies", true) }

        compose.onNodeWithContentDescription("Movies").assertDoesNotExist()
        compose.onNodeWithContentDescription("Series").assertExists()
    }
}
