package com.zenravia.app.presentation

import android.content.Context
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.ComposeTimeoutException
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.zenravia.app.BuildConfig
import com.zenravia.app.data.local.PreferencesManager
import stubs.BackendStub
import stubs.IptvPanelStub
import stubs.StubServer
import stubs.TmdbStub
import stubs.TvmazeStub

/**
 * The stand-ins and MainActivity for a test driven as a user would: the panel on a free port and
 * the services at the ports the BuildConfig settings name.
 */
class AppTestHost(private val compose: ComposeTestRule) {
    val panel = IptvPanelStub().apply { start() }
    val backend = BackendStub(StubServer.portOf(BuildConfig.BACKEND_BASE_URL))
    private val services = listOf(
        backend,
        TmdbStub(BuildConfig.TMDB_API_KEY, StubServer.portOf(BuildConfig.TMDB_BASE_URL)),
        TvmazeStub(StubServer.portOf(BuildConfig.TVMAZE_BASE_URL))
    ).onEach { it.start() }
    val preferences = PreferencesManager(ApplicationProvider.getApplicationContext<Context>())
    var scenario: ActivityScenario<MainActivity>? = null
        private set

    /** Starts the app, by default with the disclaimer already agreed to, and waits for [text]. */
    fun launch(text: String, disclaimerDismissed: Boolean = true) {
        preferences.setDisclaimerDismissed(disclaimerDismissed)
        scenario = ActivityScenario.launch(MainActivity::class.java)
        await(text)
    }

    /** Logs in with the panel's Xtream account from the login screen and waits for Home. */
    fun loginXtream() {
        launch("Sign in to your playlist")
        compose.onNodeWithText("Server URL").performTextInput(panel.baseUrl)
        compose.onNodeWithText("Username").performTextInput(panel.username)
        compose.onNodeWithText("Password").performTextInput(panel.password)
        compose.onNodeWithText("Login").performClick()
        await("Featured Channels")
    }

    fun <T> activity(read: (MainActivity) -> T): T {
        var value: T? = null
        scenario!!.onActivity { value = read(it) }
        @Suppress("UNCHECKED_CAST")
        return value as T
    }

    /** Waits for [text]; on a timeout the screen's texts go to the log, to see where it stands. */
    fun await(text: String, timeoutMillis: Long = 60_000, substring: Boolean = false) = try {
        compose.waitUntil(timeoutMillis) { compose.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }
    } catch (e: ComposeTimeoutException) {
        println("Screen while waiting for '$text': " + compose.onAllNodes(isRoot(), true).fetchSemanticsNodes().flatMap { texts(it) })
        throw e
    }

    /** Opens [route] as the app's own navigation does, past the gate that guards its entry. */
    fun navigate(route: String) = activity { it.navController!!.navigate(route) }

    /** The stream the shared player has loaded. */
    fun playing(): String = activity { it.exoPlayerManager.getCurrentStreamUrl() }

    fun route(): String? = activity { it.navController?.currentDestination?.route }

    fun close() {
        try {
            scenario?.close()
        } finally {
            (services + panel).forEach { it.stop() }
        }
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrElseNullable(SemanticsProperties.Text) { null }.orEmpty().map { it.text } + node.children.flatMap { texts(it) }
}
