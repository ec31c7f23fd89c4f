/*
 * Runs the TMDB repository built by NetworkModule's providers against a local TmdbStub server. The
 * server listens on the port of BuildConfig.TMDB_BASE_URL. Robolectric supplies the application
 * Context that the OkHttp client needs. Each test calls repository methods inside runBlocking and
 * unwraps each Result with getOrThrow. It then checks the mapped media: titles, image URLs, genre
 * names, media types, runtimes, seasons and trailer keys.
 */
package com.zenravia.app.data.repository

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.zenravia.app.BuildConfig
import com.zenravia.app.di.NetworkModule
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServer
import stubs.TmdbStub

@RunWith(RobolectricTestRunner::class)
class TmdbRepositoryTest {
    /**
     * Started in the field initialiser, so it listens before the repository is built or called.
     * JUnit makes a new instance for each test, so each test gets its own server, which tearDown
     * stops.
     */
    private val stub = TmdbStub(BuildConfig.TMDB_API_KEY, StubServer.portOf(BuildConfig.TMDB_BASE_URL)).apply { start() }
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val service = NetworkModule.provideTmdbApiService(NetworkModule.provideOkHttpClient(context), NetworkModule.provideGson())
    private val repository = NetworkModule.provideTmdbRepository(service, NetworkModule.provideTmdbApiKey())

    @After
    fun tearDown() = stub.stop()

    @Test
    fun listsAndSearchMapToMediaWithFullImageUrlsAndGenreNames() = runBlocking {
        val movies = repository.getTrendingMovies().getOrThrow()
        assertEquals(listOf("The Last Harbor", "Midnight Run Club", "Orbit of Glass"), movies.map { it.title })
        val harbor = movies.first()
        // The two image URLs get different size segments before the same kind of path: w500 for
        // the poster and w1280 for the backdrop.
        assertEquals("https://image.tmdb.org/t/p/w500/last_harbor.jpg", harbor.posterUrl)
        assertEquals("https://image.tmdb.org/t/p/w1280/last_harbor_wide.jpg", harbor.backdropUrl)
        // Genres come back as names, in this order, not as ids.
        assertEquals(listOf("Action", "Drama"), harbor.genres)
        assertEquals("movie", harbor.mediaType)

        assertEquals(listOf("Harbor Lights"), repository.getOnAirTV().getOrThrow().map { it.title })
        val hits = repository.searchMedia("harbor").getOrThrow()
        // Search mixes kinds: one movie and one TV show, each tagged with its own mediaType, in
        // this order.
        assertEquals(listOf("The Last Harbor" to "movie", "Harbor Lights" to "tv"), hits.map { it.title to it.mediaType })
    }

    @Test
    fun detailsCarryRuntimeSeasonsAndTheOfficialYouTubeTrailer() = runBlocking {
        val movie = repository.getMovieDetails(101).getOrThrow()
        assertEquals(112, movie.runtime)
        assertEquals("harborTrailer", movie.trailerKey)
        // trailerUrl is the YouTube watch URL with the trailer key as its v parameter.
        assertEquals("https://www.youtube.com/watch?v=harborTrailer", movie.trailerUrl)
        // An unofficial trailer is no trailer; one without the flag counts.
        assertNull(repository.getMovieDetails(102).getOrThrow().trailerKey)
        assertEquals("orbitTrailer", repository.getMovieDetails(103).getOrThrow().trailerKey)

        val show = repository.getTvDetails(201).getOrThrow()
        assertEquals(45, show.runtime)
        assertEquals(listOf(8, 6), show.seasons.map { it.episodeCount })
        // A season without a poster gives an empty string, not null.
        assertEquals("", show.seasons[1].posterUrl)
        // An unknown id gives a failed Result instead of throwing, so the caller must check
        // isFailure.
        assertTrue(repository.getTvDetails(999).isFailure)
    }
}
