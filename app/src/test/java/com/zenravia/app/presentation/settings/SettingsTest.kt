/*
 * Drives the whole app under Robolectric through AppTestHost and the Compose test rule to check
 * the settings screen: the licence gate on its tab, saving and resetting Performance values, and
 * logout. Each test logs in to the Xtream panel first. The later tests then reach settings by
 * navigating the controller directly, and they reach each row through clickRow.
 */
package com.zenravia.app.presentation.settings

import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import com.zenravia.app.presentation.AppTestHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val host = AppTestHost(compose)

    /**
     * Matches any node that offers a set-progress action. onNode fails on zero or several matches,
     * so the Performance section must show exactly one slider.
     */
    private val slider = SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress)
    /**
     * isToggleable narrows the match to the node carrying the on/off state that assertIsOn and
     * assertIsOff read.
     */
    private val lowLatency = hasText("Low Latency Mode") and isToggleable()

    @After
    fun tearDown() = host.close()

    /** Behind the licence gate: the test opens the route itself, then the Performance section. */
    private fun openPerformance() {
        host.activity { it.navController!!.navigate("settings") }
        host.await("Performance")
        clickRow("Performance")
        host.await("Max Concurrent Streams")
    }

    private fun clickRow(text: String) {
        // Scrolls the single vertical scroll container until the row exists as a node, since rows
        // far down the list may not be composed yet. The click then needs a node that both shows
        // the text and is clickable, which leaves out plain text matches.
        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))
            .performScrollToNode(hasText(text))
        compose.onNode(hasText(text) and hasClickAction()).performClick()
    }

    @Test
    fun theSettingsTabAsksAFreeLicenceToUpgrade() {
        host.loginXtream()
        compose.onAllNodesWithText("Settings").onLast().performClick()

        host.await("Upgrade Required")
        assertEquals("home", host.route())
    }

    @Test
    fun savedValuesComeBackAfterReopeningAndResetRestoresTheDefaults() {
        host.loginXtream()
        openPerformance()
        // 4 lies inside the 1 to 5 range. The check below expects 3 steps, so the slider moves
        // through 1, 2, 3, 4 and 5.
        compose.onNode(slider).performSemanticsAction(SemanticsActions.SetProgress) { it(4f) }
        clickRow("Low Latency Mode")
        clickRow("Save Settings")
        host.await("Settings saved")

        host.activity { it.navController!!.popBackStack() }
        openPerformance()
        compose.onNode(lowLatency).assertIsOn()
        compose.onNode(slider).assert(hasProgressBarRangeInfo(ProgressBarRangeInfo(4f, 1f..5f, 3)))

        clickRow("Reset to Defaults")
        compose.onNode(lowLatency).assertIsOff()
        // The value after reset is 2, so reset changed both the switch and the slider back from
        // their saved values.
        compose.onNode(slider).assert(hasProgressBarRangeInfo(ProgressBarRangeInfo(2f, 1f..5f, 3)))
    }

    @Test
    fun logoutLandsOnLoginAndBackDoesNotReturn() {
        host.loginXtream()
        host.activity { it.navController!!.navigate("settings") }
        host.await("Performance")
        clickRow("Logout")

        host.await("Sign in to your playlist")
        assertEquals("login", host.route())
        compose.waitForIdle()
        host.activity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForIdle()
        assertEquals("login", host.route())
        // After logout, back stays on login and finishes the activity, so no earlier screen is
        // reached.
        assertTrue(host.activity { it.isFinishing })
    }
}
