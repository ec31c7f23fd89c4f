package com.zenravia.app.data.manager

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.zenravia.app.BuildConfig
import com.zenravia.app.data.local.PreferencesManager
import com.zenravia.app.di.DatabaseModule
import com.zenravia.app.di.NetworkModule
import com.zenravia.app.di.PlayrAiModule
import com.zenravia.app.di.RepositoryModule
import com.zenravia.app.license.StreamXLicenseManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.BackendStub
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class PlayrAiManagerTest {
    private val backend = BackendStub(StubServer.portOf(BuildConfig.BACKEND_BASE_URL)).apply { start() }
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val preferences = PreferencesManager(context)
    private val manager = run {
        val client = NetworkModule.provideOkHttpClient(context)
        val gson = NetworkModule.provideGson()
        val xtream = NetworkModule.provideDynamicXtreamApiService(client, gson)
        PlayrAiManager(
            context,
            NetworkModule.providePlayrAiApiService(NetworkModule.providePlayrAiOkHttpClient(context), gson),
            preferences,
            RepositoryModule.provideIPTVRepository(context, xtream, xtream, DatabaseModule.provideAppDatabase(context),
                preferences, RepositoryModule.provideM3UParser(), RepositoryModule.provideEPGParser(), client),
            PlayrAiModule.providePushNotificationManager(context)
        )
    }

    @After
    fun tearDown() {
        manager.stopHeartbeat()
        backend.stop()
    }

    @Test
    fun initializeRegistersAndSendsASignedHeartbeatThatLeavesTheLicenceFree() = runBlocking {
        assertTrue(manager.initialize().isSuccess)
        val deadline = System.currentTimeMillis() + 10_000
        while ("heartbeat" !in backend.received && System.currentTimeMillis() < deadline) Thread.sleep(20)

        // The stand-in answers only requests whose HMAC signature verifies.
        assertTrue(backend.received.containsAll(listOf("register-device", "heartbeat")))
        assertTrue(manager.isRegistered())
        val license = StreamXLicenseManager.getInstance(context)
        assertEquals("free", license.getStatus())
        assertFalse(license.isVodMoviesEnabled())
        assertFalse(license.isLifetime())
    }

    @Test
    fun aRefusedHeartbeatClearsTheCredentials() = runBlocking {
        preferences.saveLoginCredentials("http://panel", "demo", "demo")
        backend.removedDevices += manager.getDeviceId()

        val result = manager.sendHeartbeat()

        assertTrue(result.isFailure)
        assertNull(preferences.getServerUrl())
        assertNull(preferences.getUsername())
    }
}
