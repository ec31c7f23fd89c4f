/*
 * Covers the Movies screen and the movie detail after an Xtream login. Rows must show the panel's
 * categories, and a free licence must turn a tap into an upgrade prompt. Search must rank partial
 * and misspelt titles, tell when nothing matches, clear its results and play a result. The detail
 * must keep a favourite, share, and play the matching panel stream, or hand that stream to the
 * external player when one is chosen. host.navigate opens screens past the licence gate.
 */
package com.zenravia.app.presentation.movies

import android.content.Intent
import android.content.pm.PackageInfo
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onChildAt
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.click
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.zenravia.app.presentation.AppTestHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MoviesTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val host = AppTestHost(compose)

    @After
    fun tearDown() = host.close()

    private fun openMovies() {
        host.loginXtream()
        // Going through navigate skips the tab's licence gate, so the rows can be checked.
        host.navigate("movies")
        // A category title from the panel marks the rows as loaded.
        host.await("Action Movies")
    }

    @Test
    fun rowsShowThePanelsCategoriesAndAFreeLicenceTapAsksToUpgradeInsteadOfOpening() {
        openMovies()
        // Scrolls the vertical list until the Comedy Movies row is composed.
        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))
            .performScrollToNode(hasText("Comedy Movies"))

        // The title can appear in more than one row; the last clickable match is tapped.
        compose.onAllNodes(hasText("Midnight Run Club") and hasClickAction()).onLast().performClick()

        host.await("Upgrade Required")
        // Play is absent, so the detail never opened.
        compose.onNodeWithText("Play").assertDoesNotExist()
        assertEquals("movies", host.route())
    }

    @Test
    fun searchRanksByPartOrMisspeltTitleTellsWhenNothingMatchesClearsAndPlaysAResult() {
        openMovies()
        // Its lower edge, as the cast button above every screen covers the rest.
        compose.onNodeWithContentDescription("Search").performTouchInput { click(bottomCenter.copy(y = bottom - 4f)) }
        val field = compose.onNode(hasSetTextAction())
        // A lambda, so the list is looked up again after each query. The last vertically
        // scrollable node is taken as the results list.
        val results = { compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)).onLast() }

        field.performTextInput("midnight run")
        // The result count line contains "results", hence the substring match.
        host.await("results", substring = true)
        // The closest match ranks first.
        results().onChildAt(0).assert(hasText("Midnight Run Club"))

        field.performTextReplacement("Midnigth Run Club")
        // The misspelt title still finds the film, shown by its overview text.
        host.await("Four friends train for a night marathon.")

        field.performTextReplacement("zzqx")
        // A query matching nothing shows the empty-result message.
        host.await("No movies found matching your search")

        field.performTextReplacement("last harbor")
        host.await("results", substring = true)
        compose.onNodeWithContentDescription("Clear").performClick()
        host.await("Type to search")
        // After Clear, no clickable result labelled Movie remains.
        compose.onNode(hasText("Movie") and hasClickAction()).assertDoesNotExist()

        field.performTextInput("last harbor")
        host.await("Movie")
        // The clickable Movie label is the result card, and tapping it plays stream 1001.mp4 from
        // the panel's movie path.
        compose.onNode(hasText("Movie") and hasClickAction()).performClick()
        compose.waitUntil(10_000) { host.playing() == "${host.panel.baseUrl}/movie/demo/demo/1001.mp4" }
    }

    @Test
    fun theDetailShowsTheTitleKeepsAFavouriteSharesAndPlaysTheMatchingStream() {
        host.loginXtream()
        host.navigate("media/movie/101")
        host.await("The Last Harbor")

        compose.onNodeWithContentDescription("More").performClick()
        compose.onNodeWithText("Add to favorites").performClick()
        compose.waitForIdle()
        // Popping and reopening builds the detail anew. Seeing Remove from favorites then shows
        // the favourite was stored, not only held by the screen.
        host.activity { it.navController!!.popBackStack() }
        host.navigate("media/movie/101")
        host.await("The Last Harbor")
        compose.onNodeWithContentDescription("More").performClick()
        host.await("Remove from favorites")

        compose.onNodeWithText("Share").performClick()
        // Share starts a chooser from the application, so the application's shadow records it. The
        // shared intent sits inside the chooser as EXTRA_INTENT.
        val chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Check out The Last Harbor"))

        compose.onNodeWithText("Play").performClick()
        // Play uses the same panel stream, 1001.mp4, that search played for this film.
        compose.waitUntil(10_000) { host.playing() == "${host.panel.baseUrl}/movie/demo/demo/1001.mp4" }
    }

    @Test
    fun withMxPlayerChosenAndInstalledTheDetailsPlayHandsTheStreamToIt() {
        val app = RuntimeEnvironment.getApplication()
        // Registers the external player's package with the shadow package manager, so the app
        // finds it installed.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.mxtech.videoplayer.ad" })
        host.loginXtream()
        // Chosen after login and before the detail opens.
        host.preferences.setSelectedPlayer("MX Player")
        host.navigate("media/movie/101")
        host.await("Play")

        compose.onNodeWithText("Play").performClick()

        var started: Intent? = null
        // Polls until the activity has started an intent, and keeps it in started for the checks
        // below.
        compose.waitUntil(10_000) { started = host.activity { shadowOf(it).nextStartedActivity }; started != null }
        assertEquals(Intent.ACTION_VIEW to "com.mxtech.videoplayer.ad", started!!.action to started!!.`package`)
        assertEquals("${host.panel.baseUrl}/movie/demo/demo/1001.mp4", started!!.dataString)
        // The route stays on the media detail, as playback happens outside the app.
        assertTrue(host.route()!!.startsWith("media/"))
    }
}
