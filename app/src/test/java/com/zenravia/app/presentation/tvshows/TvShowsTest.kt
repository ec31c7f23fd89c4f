/*
 * Checks the TV shows screens with the whole app running under Robolectric against the stub Xtream
 * panel behind AppTestHost. It covers the category rows and their free-licence upgrade prompt,
 * then a series page with season switching, the favourite toggle and an episode handed to the
 * player route. Both tests log in first, and the second opens the series route directly with an id
 * read from the repository.
 */
package com.zenravia.app.presentation.tvshows

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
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
class TvShowsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val host = AppTestHost(compose)

    @After
    fun tearDown() = host.close()

    @Test
    fun rowsShowThePanelsSeriesCategoriesAndAFreeLicenceTapAsksToUpgrade() {
        host.loginXtream()
        host.navigate("tv_shows")
        host.await("Drama Series")

        // Only the clickable node with this title is tapped. Since the route is still tv_shows
        // afterwards, the tap showed the prompt instead of navigating.
        compose.onNode(hasText("Harbor Lights") and hasClickAction()).performClick()

        host.await("Upgrade Required")
        assertEquals("tv_shows", host.route())
    }

    @Test
    fun aSeriesListsItsSeasonsEpisodesPlayWithSeasonAndEpisodeAndTheFavouriteToggles() {
        host.loginXtream()
        // single fails unless the panel serves exactly one series, and its id then builds the
        // route.
        val seriesId = host.activity { runBlocking { it.iptvRepository.getSeriesChannels().first().single().id } }
        host.navigate("tvshow/iptv/$seriesId")
        host.await("Pilot")

        compose.onNodeWithText("Season 2").performClick()
        host.await("Homecoming")
        // Pilot is gone, so choosing a season replaces the episode list rather than adding to it.
        compose.onNodeWithText("Pilot").assertDoesNotExist()

        compose.onNodeWithContentDescription("More").performClick()
        compose.onNodeWithText("Add to favorites").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithContentDescription("Remove from favorites").fetchSemanticsNodes().isNotEmpty() }

        compose.onNodeWithText("Homecoming").performClick()
        compose.waitUntil(10_000) { host.route()?.startsWith("player/") == true }
        val args = host.activity { it.navController!!.currentBackStackEntry!!.arguments!! }
        assertEquals("${host.panel.baseUrl}/series/demo/demo/30021.mp4", args.getString("streamUrl"))
        // Season and episode travel as strings in the route arguments, and Homecoming is episode 1
        // of season 2.
        assertEquals("2" to "1", args.getString("season") to args.getString("episode"))

        // Opened again, the series shows that it is a favourite.
        host.navigate("tvshow/iptv/$seriesId")
        host.await("Pilot")
        compose.waitUntil(10_000) { compose.onAllNodesWithContentDescription("Remove from favorites").fetchSemanticsNodes().isNotEmpty() }
    }
}
