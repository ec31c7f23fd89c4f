package com.zenravia.app.presentation.player

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.zenravia.app.player.ExoPlayerManager
import com.zenravia.app.presentation.AppTestHost
import com.zenravia.app.presentation.navigation.resolveIptvUrl
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runners.model.Statement
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    /**
     * The emulator's Build product, set before the compose rule runs: its first idle already
     * creates the app, whose start runs the security checks. The fingerprint stays, as the rule
     * reads it to know it runs under Robolectric.
     */
    @get:Rule(order = 0)
    val device = TestRule { base, description ->
        object : Statement() {
            override fun evaluate() {
                if (description.methodName == ::onAnEmulatorThePlayerShowsTheSecurityBlock.name) {
                    ShadowBuild.setProduct("sdk_gphone64_x86_64")
                }
                base.evaluate()
            }
        }
    }

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()
    // Lazy, so the app starts after the device rule has set the Build product.
    private val host by lazy { AppTestHost(compose) }

    @After
    fun tearDown() = host.close()

    private fun playWorldNews() {
        host.loginXtream()
        compose.onAllNodesWithText("World News HD").onFirst().performClick()
        compose.waitUntil(10_000) { host.route()?.startsWith("player/") == true }
    }

    @Test
    fun aChannelPlaysInThePlayerAndBackLeavesItInTheMiniPlayerToExpandOrClose() {
        playWorldNews()
        compose.waitUntil(10_000) { host.playing() == "${host.panel.baseUrl}/live/demo/demo/101" }
        assertEquals("World News HD", host.activity { it.navController?.currentBackStackEntry?.arguments?.getString("title") })

        host.activity { it.onBackPressedDispatcher.onBackPressed() }
        host.await("World News HD")
        assertEquals("home", host.route())
        compose.onNodeWithContentDescription("Expand").performClick()
        compose.waitUntil(10_000) { host.route()?.startsWith("player/") == true }

        compose.waitForIdle()
        host.activity { it.onBackPressedDispatcher.onBackPressed() }
        compose.onNodeWithContentDescription("Close").performClick()
        compose.waitUntil(10_000) { !host.activity { it.exoPlayerManager.isPlayerActive() } }
        compose.onNodeWithContentDescription("Expand").assertDoesNotExist()
    }

    @Test
    fun aMutedPlayerStillSaysMutedOnTheNextStream() {
        val player = ExoPlayerManager(ApplicationProvider.getApplicationContext())
        player.loadStream("http://127.0.0.1:1/live/demo/demo/101")
        player.setMuted(true)

        player.loadStream("http://127.0.0.1:1/live/demo/demo/102")

        assertEquals(0f, player.getExoPlayer().volume)
        assertTrue(player.isMuted())
    }

    @Test
    fun anIptvSeriesUrlResolvesToThePanelsEpisodePath() = runBlocking {
        host.loginXtream()

        val resolved = resolveIptvUrl("iptv://series/30011/mp4", host.activity { it.iptvRepository })

        assertEquals("${host.panel.baseUrl}/series/demo/demo/30011.mp4", resolved)
    }

    /**
     * Its own sandbox, as the playback block is latched for the life of the process, and the app
     * starts only once the emulator's Build values are set, as on that device.
     */
    @Test
    @Config(instrumentedPackages = ["com.zenravia.app.presentation.player.emulated"])
    @LazyApplication(LazyApplication.LazyLoad.ON)
    fun onAnEmulatorThePlayerShowsTheSecurityBlock() {
        playWorldNews()

        host.await("Security verification required")
        assertFalse(host.activity { it.exoPlayerManager.isPlayerActive() })
    }
}
