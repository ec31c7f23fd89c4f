package com.zenravia.app.cast

import android.content.Context
import android.content.IntentFilter
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.mediarouter.media.MediaRouteDescriptor
import androidx.mediarouter.media.MediaRouteProvider
import androidx.mediarouter.media.MediaRouteProviderDescriptor
import androidx.mediarouter.media.MediaRouter
import com.google.android.gms.cast.CastMediaControlIntent
import com.zenravia.app.presentation.AppTestHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Without Play services, as under Robolectric, CastContext is unavailable and casting stays off. */
@RunWith(RobolectricTestRunner::class)
class CastTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val host = AppTestHost(compose)

    @After
    fun tearDown() = host.close()

    /** A network device as MediaRouter reports it, in the category the cast selector asks for. */
    private class OneCastDevice(context: Context) : MediaRouteProvider(context) {
        init {
            val cast = IntentFilter().apply { addCategory(CastMediaControlIntent.categoryForCast("CC1AD845")) }
            descriptor = MediaRouteProviderDescriptor.Builder()
                .addRoute(MediaRouteDescriptor.Builder("living-room", "Living Room TV").setDescription("Cast device").addControlFilter(cast).setEnabled(true).build())
                .build()
        }
    }

    @Test
    fun thePlayersCastButtonShowsNoDevicesAndLoadingMediaWithoutASessionReportsNotConnected() {
        host.loginXtream()
        compose.onAllNodesWithText("World News HD").onFirst().performClick()
        compose.waitUntil(10_000) { host.route()?.startsWith("player/") == true }

        compose.onNodeWithContentDescription("Cast to device").performClick()
        host.await("No Chromecast devices on this network.")
        compose.onNodeWithText("Cancel").performClick()

        val castManager = host.activity { it.castManager }
        host.activity { castManager.loadMedia("${host.panel.baseUrl}/movie/demo/demo/1001.mp4", "The Last Harbor") }
        assertEquals(CastState.Error("Not connected to Cast device"), castManager.castState.value)
    }

    /** Its own sandbox, as MediaRouter keeps its providers for the life of the process. */
    @Test
    @Config(instrumentedPackages = ["com.zenravia.app.cast.routes"])
    fun aDeviceThatMediaRouterFindsIsListedByName() {
        host.loginXtream()
        host.activity {
            it.getSystemService(Context.MEDIA_ROUTER_SERVICE)
            MediaRouter.getInstance(it).addProvider(OneCastDevice(it))
        }

        compose.onNodeWithContentDescription("Cast to device").performClick()

        host.await("Living Room TV")
        compose.onNodeWithText("No Chromecast devices on this network.").assertDoesNotExist()
    }
}
