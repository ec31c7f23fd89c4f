/*
 * Drives the Live TV guide on a landscape TV-sized screen after an Xtream login. openLiveTv first
 * points the EPG URL at the panel's XMLTV feed. The tests cover category focus, channel play with
 * its now-playing line, and opening the player from a grid programme. They also cover recording to
 * a file and switching channel from the full-screen overlay. The shared player's stream URL, read
 * through host.playing, shows which channel is playing.
 */
package com.zenravia.app.presentation.livetv

import android.os.Environment
import android.view.View
import android.view.ViewGroup
import androidx.media3.ui.PlayerView
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.requestFocus
import com.zenravia.app.presentation.AppTestHost
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** On a TV-sized screen, as the guide is laid out for one. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class LiveTvTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val host = AppTestHost(compose)

    @After
    fun tearDown() = host.close()

    private fun openLiveTv() {
        // Set before login, so the guide has the panel's programmes when it opens.
        host.preferences.setEpgUrl(host.panel.xmltvUrl)
        host.loginXtream()
        // The last match is the bottom-bar item, as the label can appear more than once.
        compose.onAllNodesWithText("Live TV").onLast().performClick()
        host.await("TV GUIDE")
    }

    /**
     * Walks the view tree depth first and collects every PlayerView, including nested ones.
     */
    private fun playerViews(view: View): List<PlayerView> =
        (if (view is PlayerView) listOf(view) else emptyList()) +
            (if (view is ViewGroup) (0 until view.childCount).flatMap { playerViews(view.getChildAt(it)) } else emptyList())

    /** The channel's row in the channel column (the guide repeats its name, unclickable). */
    private fun channel(name: String) = compose.onNode(hasText(name) and hasClickAction())

    @Test
    fun categoriesFilterChannelsAndAChannelPlaysWithItsProgrammeAndTheGridOpensThePlayer() {
        openLiveTv()
        // The cast button drawn above every screen; without Play services no device is found.
        compose.onNodeWithContentDescription("Cast to device").performClick()
        host.await("No Chromecast devices on this network.")
        compose.onNodeWithText("Cancel").performClick()
        compose.onNodeWithText("NEWS").assertExists()
        host.await("World News HD")

        // Moving a TV remote's focus onto a category selects it.
        compose.onNodeWithText("SPORTS").requestFocus()
        host.await("Sports Two")
        // City News is not in the sports category, so it leaves the list.
        compose.onNodeWithText("City News").assertDoesNotExist()

        channel("Sports One").performClick()
        compose.waitUntil(10_000) { host.playing() == "${host.panel.baseUrl}/live/demo/demo/201" }
        // The line starts with this text and goes on with the programme title, hence the substring
        // match.
        host.await("Now Playing: ", substring = true)
        // Sports Two has no guide, so Sports One's programme goes.
        channel("Sports Two").performClick()
        // The wait ends as soon as no node contains the text.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Now Playing: ", substring = true)).fetchSemanticsNodes().isEmpty() }

        // The programme may appear in more than one cell; the first is tapped.
        compose.onAllNodesWithText("Goals Tonight").onFirst().performClick()
        // Player routes start with player/ followed by their arguments.
        compose.waitUntil(10_000) { host.route()?.startsWith("player/") == true }
    }

    @Test
    fun recordingTheLiveChannelGrowsTheFileUntilStop() {
        openLiveTv()
        channel("World News HD").performClick()
        // Only the tail is checked: the panel's live path with stream 101.
        compose.waitUntil(10_000) { host.playing().endsWith("/live/demo/demo/101") }

        compose.onNodeWithText("REC").performClick()
        // REC opens a choice, and Record starts the capture.
        compose.onNodeWithText("Record").performClick()
        val recordings = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "Recordings")
        // Waits until some file has data, so the stop comes after real writes.
        compose.waitUntil(10_000) { recordings.listFiles().orEmpty().any { it.length() > 0 } }
        compose.onNodeWithContentDescription("Stop recording").performClick()

        host.await("Recording saved: ", substring = true)
        // single fails unless there is exactly one recording file.
        val file = recordings.listFiles()!!.single()
        // The name starts with the channel name, with underscores for spaces.
        assertTrue(file.name.startsWith("World_News_HD_"))
        // At least 1 byte and below 20 * 4096 = 81920 bytes, so the stop did end the growth.
        assertTrue(file.length() in 1 until 20 * 4096)
    }

    @Test
    fun theFullScreenOverlaySwitchesChannel() {
        openLiveTv()
        channel("World News HD").performClick()
        compose.waitUntil(10_000) { host.playing().endsWith("/live/demo/demo/101") }

        compose.onNodeWithContentDescription("Expand").performClick()
        // A tap on the video shows the overlay with its channel strip for a few seconds; the
        // clock is held so it stays.
        compose.waitForIdle()
        // Turned off only after waitForIdle, so the expanded layout has settled before time is
        // frozen.
        compose.mainClock.autoAdvance = false
        // The widest PlayerView is taken as the full-screen one. It is an Android View, so it gets
        // a View click rather than a Compose click.
        host.activity { activity -> playerViews(activity.window.decorView).maxBy { it.width }.performClick() }
        // One frame lets the overlay and its channel strip compose.
        compose.mainClock.advanceTimeByFrame()
        compose.onAllNodesWithText("City News").onLast().performClick()
        // Restored so the following waits can advance time again.
        compose.mainClock.autoAdvance = true

        compose.waitUntil(10_000) { host.playing().endsWith("/live/demo/demo/102") }
        // Switching from the overlay keeps the route on live_tv.
        assertEquals("live_tv", host.route())
    }
}
