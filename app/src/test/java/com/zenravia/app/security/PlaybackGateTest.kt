package com.zenravia.app.security

import android.content.Context
import android.os.Build
import androidx.test.core.app.ApplicationProvider
import com.zenravia.app.player.ExoPlayerManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class PlaybackGateTest {
    // Read when first used, so a test can set the device before the app starts.
    private val context: Context by lazy { ApplicationProvider.getApplicationContext() }

    private fun realDevice() {
        ShadowBuild.setFingerprint("acme/tv_box/tvbox:14/UP1A.231005.007/1:user/release-keys")
        ShadowBuild.setManufacturer("Acme")
        ShadowBuild.setBrand("acme")
        ShadowBuild.setModel("TV Box 4K")
        ShadowBuild.setDevice("tvbox")
        ShadowBuild.setProduct("tv_box")
        ShadowBuild.setHardware("amlogic")
    }

    @Test
    fun realDeviceBuildValuesPlayAndEmulatorValuesAreAnEmulator() {
        realDevice()
        assertFalse(EnterpriseSecurityManager.isEmulator())
        assertTrue(PlaybackSecurityManager.evaluatePlayback(context).isAllowed)

        ShadowBuild.setFingerprint("generic/sdk_gphone64_x86_64/emu64x:14/UE1A/1:userdebug/dev-keys")
        assertTrue(EnterpriseSecurityManager.isEmulator())
        realDevice()
        ShadowBuild.setHardware("ranchu")
        assertTrue(EnterpriseSecurityManager.isEmulator())
    }

    /**
     * Its own sandbox, since the block is latched for the life of the process, and the app starts
     * only once the emulator's Build values are set, as on that device.
     */
    @Test
    @Config(instrumentedPackages = ["com.zenravia.app.security.emulated"])
    @LazyApplication(LazyApplication.LazyLoad.ON)
    fun onAnEmulatorThePlayerRefusesToLoadAndShowsTheBlockMessage() {
        realDevice()
        ShadowBuild.setHardware("goldfish")
        val player = ExoPlayerManager(context)

        player.loadStream("http://127.0.0.1:1/live/demo/demo/101.ts")

        assertFalse(player.playerState.value.isActive)
        assertEquals("Security verification required", player.playerState.value.securityBlockMessage)
    }
}
