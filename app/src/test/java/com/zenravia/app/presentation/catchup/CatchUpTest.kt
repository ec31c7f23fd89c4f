/*
 * Checks the catch-up screen after an Xtream login. With the free licence, the bottom-bar tab only
 * brings up the upgrade prompt. host.navigate opens the screen past that gate, so the list can be
 * tested. The list must show only channels with an EPG id, filter them by category tab, and play
 * the live URL of a tapped channel.
 */
package com.zenravia.app.presentation.catchup

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.zenravia.app.presentation.AppTestHost
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CatchUpTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val host = AppTestHost(compose)

    @After
    fun tearDown() = host.close()

    @Test
    fun aFreeLicenceIsAskedToUpgradeFromTheCatchUpTab() {
        host.loginXtream()

        // The label appears more than once; the last match is the bottom-bar tab.
        compose.onAllNodesWithText("Catch-Up").onLast().performClick()

        host.await("Upgrade Required")
        // The prompt blocks the move, so the route stays on home.
        assertEquals("home", host.route())
    }

    @Test
    fun onlyChannelsWithAnEpgIdAreListedATabFiltersThemAndATapPlaysTheLiveUrl() {
        host.loginXtream()
        host.navigate("catch_up")
        host.await("Sports One")
        compose.onNodeWithText("World News HD").assertExists()
        // Sports Two is left out, as it has no EPG id.
        compose.onNodeWithText("Sports Two").assertDoesNotExist()

        // The category tab is labelled with the raw categoryId. The id is therefore read from the
        // first emission of the repository's live channel list.
        val sports = host.activity { runBlocking { it.iptvRepository.getLiveChannels().first().first { c -> c.name == "Sports One" }.categoryId!! } }
        compose.onNodeWithText(sports).performClick()
        host.await("Sports One")
        // With the sports tab selected, the news channel leaves the list.
        compose.onNodeWithText("World News HD").assertDoesNotExist()

        compose.onNode(hasText("Sports One") and hasClickAction()).performClick()
        // A tap plays the live stream, not an archive: panel base, /live/, username, password,
        // then stream id 201.
        compose.waitUntil(10_000) { host.playing() == "${host.panel.baseUrl}/live/demo/demo/201" }
    }
}
