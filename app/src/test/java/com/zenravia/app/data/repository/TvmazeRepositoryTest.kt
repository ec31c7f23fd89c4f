/*
 * Checks the TVmaze repository from NetworkModule against a local TvmazeStub server on the port of
 * BuildConfig.TVMAZE_BASE_URL. One test looks up logos by channel name, and the other maps banner
 * shows to media items. Unlike the TMDB repository, this one takes no API key. Image URLs are
 * compared against stub.baseUrl, so they must point at the same server that answered.
 */
package com.zenravia.app.data.repository

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.zenravia.app.BuildConfig
import com.zenravia.app.di.NetworkModule
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServer
import stubs.TvmazeStub

@RunWith(RobolectricTestRunner::class)
class TvmazeRepositoryTest {
    private val stub = TvmazeStub(StubServer.portOf(BuildConfig.TVMAZE_BASE_URL)).apply { start() }
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val repository = NetworkModule.provideTvmazeRepository(
        NetworkModule.provideTvmazeApiService(NetworkModule.provideOkHttpClient(context), NetworkModule.provideGson())
    )

    @After
    fun tearDown() = stub.stop()

    @Test
    fun channelLogosComeFromTheNetworkOfTheFirstHit() = runBlocking {
        // getChannelLogos returns a plain map keyed by the names given, not a Result. A name with
        // no hit has no entry.
        val logos = repository.getChannelLogos(listOf("World News HD", "Sports Tonight", "Nothing Here"))

        assertEquals("${stub.baseUrl}/images/world_news_logo.png", logos["World News HD"])
        // The logo is that of the network of the first search hit, so it need not carry the
        // channel's own name.
        assertEquals("${stub.baseUrl}/images/espn.png", logos["Sports Tonight"])
        assertEquals(null, logos["Nothing Here"])
    }

    @Test
    fun bannerShowsTakeTheirNetworkNameBackgroundAndPlainSummary() = runBlocking {
        val shows = repository.getLiveTvShowsForBanner().getOrThrow()

        // A show with a network gets its title as network name, " - ", then show name. The fourth
        // has none and keeps its bare name.
        assertEquals(listOf("NBC - Prime Time Live", "CBS - The Evening Hour", "ESPN - Sports Tonight", "Morning Bulletin"), shows.map { it.title })
        assertEquals("${stub.baseUrl}/images/prime_bg.jpg", shows[0].backdropUrl)
        // The summary arrives as plain text.
        assertEquals("Big stories, live.", shows[0].overview)
        // With no summary, the overview falls back to a line naming the network.
        assertEquals("Live TV show from CBS", shows[1].overview)
        assertEquals(listOf("News"), shows[3].genres)
    }
}
