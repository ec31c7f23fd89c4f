/*
 * Runs the login screen end to end against the local IPTV panel. It covers a good Xtream login
 * reaching home and logout back to login, and an empty form or wrong password keeping login with
 * its error. It also covers an M3U URL login, and the bottom bar gating Movies behind an upgrade
 * while Live TV opens. Success is judged by texts on screen and by the navigation route.
 */
package com.zenravia.app.presentation.login

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import com.zenravia.app.presentation.AppTestHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginAndHomeTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val host = AppTestHost(compose)

    @After
    fun tearDown() = host.close()

    /**
     * Types into the three fields and taps Login. Pass launch = false to reuse a login screen
     * already on display.
     */
    private fun loginXtream(password: String, launch: Boolean = true) {
        if (launch) host.launch("Sign in to your playlist")
        compose.onNodeWithText("Server URL").performTextInput(host.panel.baseUrl)
        compose.onNodeWithText("Username").performTextInput(host.panel.username)
        compose.onNodeWithText("Password").performTextInput(password)
        compose.onNodeWithText("Login").performClick()
    }

    @Test
    fun anXtreamLoginOpensHomeWithThePanelsChannelsAndLogoutReturnsToLogin() {
        loginXtream(host.panel.password)

        host.await("Featured Channels")
        compose.onNodeWithText("World News HD").assertExists()
        // Scrolls home's vertical list until the IPTV Series row is composed, since off-screen
        // items of a lazy list have no nodes.
        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))
            .performScrollToNode(hasText("IPTV Series"))
        // On Air TV (TMDB) and the panel's series both list it.
        compose.onAllNodesWithText("Harbor Lights").assertCountEquals(2)
        assertEquals("home", host.route())

        compose.onNodeWithContentDescription("Logout").performClick()
        host.await("Sign in to your playlist")
        assertEquals("login", host.route())
    }

    @Test
    fun anEmptyFieldOrAWrongPasswordKeepsLoginWithTheError() {
        host.launch("Sign in to your playlist")
        // Tapping with every field empty fails before any request is made.
        compose.onNodeWithText("Login").performClick()
        host.await("Please fill all fields correctly")

        // The fields are still empty after the failed attempt, so the input is not appended to old
        // text.
        loginXtream("wrong", launch = false)
        host.await("Authentication failed")
        assertEquals("login", host.route())
    }

    @Test
    fun anM3uUrlLoginOpensHome() {
        host.launch("Sign in to your playlist")
        // Switches to M3U mode. onNode then requires exactly one field that accepts text, the URL
        // field.
        compose.onNodeWithText("M3U URL").performClick()
        compose.onNode(hasSetTextAction()).performTextInput(host.panel.playlistUrl)
        compose.onNodeWithText("Login").performClick()

        host.await("Featured Channels")
        compose.onNodeWithText("World News HD").assertExists()
    }

    @Test
    fun moviesOnTheBottomBarAsksAFreeLicenceToUpgradeWhileLiveTvOpens() {
        loginXtream(host.panel.password)
        host.await("Featured Channels")

        // The last match is the bottom-bar item.
        compose.onAllNodesWithText("Movies").onLast().performClick()

        host.await("Upgrade Required")
        // The upgrade prompt keeps the route on home.
        assertEquals("home", host.route())

        // LATER dismisses the prompt. Live TV is a free feature, so it opens with no prompt.
        compose.onNodeWithText("LATER").performClick()
        compose.onAllNodesWithText("Live TV").onLast().performClick()
        host.await("TV GUIDE")
        assertEquals("live_tv", host.route())
    }
}
