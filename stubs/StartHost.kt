/*
 * The start of the app on this machine, where Robolectric stands in for the device (the host's
 * part only; the app is started as is). It starts the stand-ins, launches StreamXApp and
 * MainActivity on a phone-sized screen (robolectric.properties), lets the splash run and prints
 * what the screen shows at each step, with a PNG of the activity under app/target/start/. On a
 * first start the disclaimer follows the splash; the host agrees to it, as a user would, to reach
 * the login screen.
 * Run: mvn -B test -Dtest=StartHost -Dsurefire.failIfNoSpecifiedTests=false
 */
package stubs

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.zenravia.app.BuildConfig
import com.zenravia.app.presentation.MainActivity
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartHost {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val panel = IptvPanelStub().apply { start() }
        val servers = listOf(
            panel,
            BackendStub(StubServer.portOf(BuildConfig.BACKEND_BASE_URL)),
            TmdbStub(BuildConfig.TMDB_API_KEY, StubServer.portOf(BuildConfig.TMDB_BASE_URL)),
            TvmazeStub(StubServer.portOf(BuildConfig.TVMAZE_BASE_URL))
        )
        servers.drop(1).forEach { it.start() }
        println("Stand-ins: IPTV panel ${panel.baseUrl} (Xtream ${panel.username}/${panel.password}, M3U ${panel.playlistUrl}), " +
            "backend ${BuildConfig.BACKEND_BASE_URL}, TMDB ${BuildConfig.TMDB_BASE_URL}, TVmaze ${BuildConfig.TVMAZE_BASE_URL}")
        try {
            ActivityScenario.launch(MainActivity::class.java).use { scenario ->
                compose.mainClock.advanceTimeBy(3_000)
                show(scenario, "splash")
                awaitText("IMPORTANT NOTICE", "AGREE & CONTINUE", "Sign in to your playlist", "Live TV")
                show(scenario, "after the splash")
                if (compose.onAllNodes(hasText("AGREE & CONTINUE")).fetchSemanticsNodes().isNotEmpty()) {
                    compose.onNode(hasText("AGREE & CONTINUE")).performClick()
                    awaitText("Sign in to your playlist", "Live TV")
                    show(scenario, "after AGREE")
                }
            }
        } finally {
            servers.forEach { it.stop() }
        }
    }

    private fun awaitText(vararg texts: String) = compose.waitUntil(60_000) {
        texts.any { compose.onAllNodes(hasText(it)).fetchSemanticsNodes().isNotEmpty() }
    }

    /** Prints the texts of every window (a dialog is a window of its own) and saves the activity's as a PNG. */
    private fun show(scenario: ActivityScenario<MainActivity>, step: String) {
        compose.waitForIdle()
        val texts = compose.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().flatMap { texts(it) }
        println("── Screen ($step): ${texts.joinToString(" | ")}")
        val file = File("target/start/${step.replace(' ', '_')}.png").apply { parentFile!!.mkdirs() }
        scenario.onActivity { activity ->
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        println("   PNG: ${file.absolutePath}")
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }
}
