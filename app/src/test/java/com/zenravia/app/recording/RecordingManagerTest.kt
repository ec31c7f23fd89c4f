/*
 * Records bytes from local stub servers with RecordingManager and checks the file it finishes
 * with. Each test polls the manager's state until it reaches Completed, and the files land in the
 * public Movies folder under Recordings. The panel stub starts with each test instance and stops
 * in tearDown.
 */
package com.zenravia.app.recording

import android.content.Context
import android.os.Environment
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpExchange
import java.io.File
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.IptvPanelStub
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class RecordingManagerTest {
    private val panel = IptvPanelStub().apply { start() }
    private val manager = RecordingManager(ApplicationProvider.getApplicationContext<Context>())
    private val liveUrl = "${panel.baseUrl}/live/demo/demo/101.ts"
    private val recordings = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "Recordings")

    @After
    fun tearDown() = panel.stop()

    private fun awaitCompleted(): RecordingState.Completed {
        val deadline = System.currentTimeMillis() + 20_000
        // Polls every 50 ms for up to 20 seconds. If the state is still not Completed, the cast
        // below throws and fails the test.
        while (manager.state.value !is RecordingState.Completed && System.currentTimeMillis() < deadline) Thread.sleep(50)
        return manager.state.value as RecordingState.Completed
    }

    @Test
    fun recordsALiveChannelToTheEndOfItsBytes() {
        manager.startRecording(liveUrl, "World News")

        val done = awaitCompleted()
        // The stub builds each chunk from the stream id alone, so a second fetch of the same URL
        // returns the same bytes to compare against.
        val served = OkHttpClient().newCall(Request.Builder().url(liveUrl).build()).execute().body!!.bytes()
        // For example, the name World News gives World_News_, then eight date digits, an
        // underscore, six time digits and .ts.
        assertTrue(done.file.name, done.file.name.matches(Regex("World_News_\\d{8}_\\d{6}\\.ts")))
        assertArrayEquals(served, done.file.readBytes())
    }

    @Test
    fun aTemporaryRedirectToARelativeLocationIsFollowed() {
        // A stream server that sends the player on with a 307 and a location relative to itself.
        val server = object : StubServer() {
            override fun handle(exchange: HttpExchange) = when (exchange.requestURI.path) {
                "/live/demo/demo/101.ts" -> {
                    // Resolved against /live/demo/demo/101.ts, this location becomes
                    // /live/demo/demo/edge/101.ts. That path falls to the else branch, which
                    // answers with stream bytes.
                    exchange.responseHeaders.add("Location", "edge/101.ts")
                    exchange.sendResponseHeaders(307, -1)
                }
                else -> send(exchange, 200, "video/mp2t", "stream bytes")
            }
        }.apply { start() }
        try {
            manager.startRecording("${server.baseUrl}/live/demo/demo/101.ts", "Edge")

            assertEquals("stream bytes", awaitCompleted().file.readText())
        } finally {
            server.stop()
        }
    }

    @Test
    fun stopEndsTheRecordingEarlyWithWhatWasWritten() {
        manager.startRecording(liveUrl, "Sports")
        val deadline = System.currentTimeMillis() + 10_000
        // Waits until any recording file holds data, so that stop comes in the middle of the
        // stream.
        while (recordings.listFiles().orEmpty().none { it.length() > 0 } && System.currentTimeMillis() < deadline) Thread.sleep(20)

        manager.stopRecording()

        val state = manager.state.value
        val length = (state as? RecordingState.Completed)?.file?.length() ?: error("$state")
        // The live stub sends 20 chunks of 4096 bytes. A length from 1 up to below 81920 shows the
        // file kept part of the stream but not all of it, and the state must already be Completed
        // right after stopRecording.
        assertTrue("$length bytes", length in 1 until 20 * 4096)
    }
}
