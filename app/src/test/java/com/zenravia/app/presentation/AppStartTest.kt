/*
 * Starts MainActivity through AppTestHost and checks what a user sees first: the disclaimer, the
 * splash's progress bar, home for a stored session, and the block screen. Each test writes
 * preferences or backend flags before host.launch. host.launch starts the activity and waits for a
 * given text. tearDown closes the activity and stops the local servers.
 */
package com.zenravia.app.presentation

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowProcess

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val host = AppTestHost(compose)

    @After
    fun tearDown() = host.close()

    private fun storeXtreamSession() {
        // A stored session with login type xtream and the logged-in flag set; the tests expect no
        // typed login after it.
        host.preferences.saveLoginCredentials("http://127.0.0.1:1", "demo", "demo")
        host.preferences.setLoginType("xtream")
        host.preferences.setLoggedIn(true)
    }

    @Test
    fun firstStartShowsTheDisclaimerAndAgreeWithTheBoxTickedStoresItAndOpensLogin() {
        host.launch("IMPORTANT NOTICE", disclaimerDismissed = false)

        // Ticking the box before agreeing is what makes isDisclaimerDismissed true afterwards.
        compose.onNodeWithText("Do not show this message again").performClick()
        compose.onNodeWithText("AGREE & CONTINUE").performClick()

        host.await("Sign in to your playlist")
        assertTrue(host.preferences.isDisclaimerDismissed())
    }

    @Test
    fun theSplashDrawsItsProgressBar() {
        // The awaited text is the splash's spaced credit line, so the splash is on screen when the
        // bar is measured.
        host.launch("B Y   N O R T H   H I L L   W O R K S")

        // The bar is 2dp high below its 30dp gap, so its track shows.
        val bar = compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo)).fetchSemanticsNode()
        // Bounds are in pixels, so the expected height is 2dp times the density; at density 1 that
        // is 2 pixels.
        assertEquals(2f * bar.layoutInfo.density.density, bar.boundsInRoot.height)
    }

    @Test
    fun aStoredXtreamSessionGoesHome() {
        storeXtreamSession()

        // Waiting for the Catch-Up label, which the home screen shows, means neither the
        // disclaimer nor login stood in the way.
        host.launch("Catch-Up")

        assertEquals("home", host.route())
    }

    @Test
    fun aBlockedDeviceSeesTheBlockAndLosesItsCredentials() {
        // Set before launch, so the block is in place when the app first contacts the backend.
        host.backend.accessBlocked = true
        storeXtreamSession()

        host.launch("Access Blocked")

        // Blocking wipes the stored server URL as well as the logged-in flag.
        assertNull(host.preferences.getServerUrl())
        assertFalse(host.preferences.isLoggedIn())
    }

    @Test
    fun exitOnTheDisclaimerClosesTheApp() {
        host.launch("IMPORTANT NOTICE", disclaimerDismissed = false)

        compose.onNodeWithText("EXIT").performClick()

        // ShadowProcess records the kill of this process instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()))
    }
}
