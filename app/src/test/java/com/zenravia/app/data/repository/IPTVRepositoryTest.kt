package com.zenravia.app.data.repository

import android.content.Context
import android.net.Uri
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.zenravia.app.data.local.AppDatabase
import com.zenravia.app.data.local.PreferencesManager
import com.zenravia.app.data.remote.api.DynamicXtreamApiService
import com.zenravia.app.util.EPGParser
import com.zenravia.app.util.M3UParser
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.IptvPanelStub
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class IPTVRepositoryTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val panel = IptvPanelStub().apply { start() }
    private val database = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).build()
    private val client = OkHttpClient()
    private val dynamicApi = DynamicXtreamApiService(client, Gson())
    private val repository = IPTVRepository(
        context, dynamicApi, dynamicApi, database, PreferencesManager(context), M3UParser(), EPGParser(), client
    )

    @After
    fun tearDown() {
        database.close()
        panel.stop()
    }

    private fun names(type: String) = runBlocking { database.channelDao().getChannelsByType(type).first().map { it.name }.sorted() }
    private fun categories(type: String) = runBlocking { repository.getCategoriesByType(type).first().map { it.name }.sorted() }

    @Test
    fun xtreamAndVodApiLoginsFillCategoriesAndChannelsByType() = runBlocking {
        assertTrue(repository.loginVodApi(panel.baseUrl, panel.username, panel.password))
        assertEquals(listOf("Midnight Run Club", "The Last Harbor"), names("vod"))
        assertEquals(listOf("Harbor Lights"), names("series"))
        assertEquals(emptyList<String>(), names("live"))

        assertTrue(repository.loginXtream(panel.baseUrl + "/", panel.username, panel.password))
        assertEquals(listOf("City News", "Sports One", "Sports Two", "World News HD"), names("live"))
        assertEquals(listOf("News", "Sports"), categories("live"))
        assertEquals(listOf("Action Movies", "Comedy Movies"), categories("vod"))
        assertEquals(listOf("Drama Series"), categories("series"))
        val series = repository.getChannelById("series_3001")!!
        assertEquals("3001", series.rawSeriesId)
        assertEquals("series_20", series.categoryId)
        assertEquals("world.news", repository.getChannelById("live_101")!!.epgId)
    }

    @Test
    fun anXtreamLoginsMoviesPlayFromItsOwnServerWhileAnotherVodSlotIsSaved() = runBlocking {
        val vodServer = IptvPanelStub().apply { start() }
        try {
            assertTrue(repository.loginVodApi(vodServer.baseUrl, vodServer.username, vodServer.password))

            assertTrue(repository.loginXtream(panel.baseUrl, panel.username, panel.password))

            assertEquals("${panel.baseUrl}/movie/demo/demo/1001.mp4", repository.getChannelById("vod_1001")!!.streamUrl)
        } finally {
            vodServer.stop()
        }
    }

    @Test
    fun aLoginWhoseChannelsCannotBeFetchedFails() = runBlocking {
        // A panel that accepts the account, then fails the channel list.
        val server = object : StubServer() {
            override fun handle(exchange: HttpExchange) =
                if (exchange.requestURI.rawQuery.orEmpty().contains("action=")) send(exchange, 500, "text/plain", "down")
                else send(exchange, 200, "application/json", """{"user_info":{"auth":1},"server_info":{"port":"80"}}""")
        }.apply { start() }
        try {
            repository.loginXtream(server.baseUrl, "demo", "demo", loadVod = false, loadSeries = false)
            fail("The login reported success with no channels")
        } catch (e: retrofit2.HttpException) {
            assertEquals(500, e.code())
        } finally {
            server.stop()
        }
    }

    @Test
    fun m3uUrlAndFileLoginsFillChannelsByTypeWithTheirEpgIds() = runBlocking {
        assertTrue(repository.loginM3UUrl(panel.playlistUrl))
        assertEquals(listOf("City News", "Sports One", "World News HD"), names("live"))
        assertEquals(listOf("The Last Harbor"), names("vod"))
        assertEquals(listOf("Harbor Lights S01E01"), names("series"))
        assertEquals(setOf("world.news", "city.news", "sports.one"),
            database.channelDao().getChannelsByType("live").first().map { it.epgId }.toSet())

        val file = File(context.cacheDir, "playlist.m3u")
        file.writeText(client.newCall(okhttp3.Request.Builder().url(panel.playlistUrl).build()).execute().body!!.string())
        database.channelDao().deleteAllChannels()
        assertTrue(repository.loginM3UFile(Uri.fromFile(file)))
        assertEquals(listOf("City News", "Sports One", "World News HD"), names("live"))
        assertEquals("News", database.channelDao().getChannelsByType("live").first().first().categoryId)
    }

    @Test
    fun wrongCredentialsGiveFalseAndLeaveNothing() = runBlocking {
        assertFalse(repository.loginXtream(panel.baseUrl, panel.username, "wrong"))
        assertFalse(repository.loginVodApi(panel.baseUrl, "nobody", panel.password))
        assertEquals(0, database.channelDao().getAllChannels().first().size)
        assertNull(PreferencesManager(context).getServerUrl())
    }

    @Test
    fun epgImportGivesNowAndNextForTheChannelsOfItsIds() = runBlocking {
        repository.loginXtream(panel.baseUrl, panel.username, panel.password)

        assertTrue(repository.fetchAndParseEPG(panel.xmltvUrl))
        val now = System.currentTimeMillis()
        val current = repository.getCurrentProgram("live_101", now)!!
        assertTrue(current.startTime <= now && now < current.endTime)
        val upcoming = repository.getProgramsAfterTime(now).first().filter { it.channelId == "live_101" }
        assertEquals(current, upcoming.first())
        assertEquals(current.endTime, upcoming[1].startTime)
        assertTrue(listOf("City Live", "Traffic Watch").contains(repository.getCurrentProgram("live_102", now)!!.title))
        // Sports Two has no EPG id, so no programme is stored for it.
        assertNull(repository.getCurrentProgram("live_202", now))
    }

    @Test
    fun buildsLiveMovieAndSeriesUrlsFromTheSavedAccount() = runBlocking {
        repository.loginXtream(panel.baseUrl + "/", panel.username, panel.password, loadVod = false, loadSeries = false)

        val base = panel.baseUrl
        assertEquals("$base/live/demo/demo/101", repository.buildStreamUrl("101", "live"))
        assertEquals("$base/movie/demo/demo/1001", repository.buildStreamUrl("1001", "vod"))
        assertEquals("$base/movie/demo/demo/1001.mp4", repository.buildMovieUrl("1001", "mp4"))
        assertEquals("$base/series/demo/demo/30011.mkv", repository.buildSeriesEpisodeUrl("30011", "mkv"))
    }
}
