package app.media

import com.zenravia.app.data.local.entity.ChannelEntity
import com.zenravia.app.domain.model.TmdbMedia
import com.zenravia.app.domain.search.SearchContentType
import com.zenravia.app.domain.search.SearchContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SearchRankerTest {
    private val ranker = SearchRanker()
    private val live = listOf(
        ChannelEntity("live_1", "Football Live", "u1", categoryId = "Sports"),
        ChannelEntity("live_2", "Footbal Classics", "u2"),
        ChannelEntity("101", "Weather Now", "u3")
    )
    private val movies = listOf(ChannelEntity("vod_1", "The Last Harbor", "u4", type = "vod", plot = "A storm at sea."))
    private val series = listOf(ChannelEntity("series_1", "Harbor Lights", "u5", type = "series"))
    private val tmdb = listOf(
        TmdbMedia(101, "Harbor Nights", "", "", null, 7.0, "movie", null, null, emptyList(), emptyList()),
        TmdbMedia(202, "Harbor Lights", "", "", null, 7.0, "tv", null, null, emptyList(), emptyList())
    )

    private fun search(query: String, context: SearchContext) = ranker.search(query, context, live, movies, series, tmdb)

    @Test
    fun anExactMatchOutranksAFuzzyOneAndWeakMatchesAreDropped() {
        val results = search("  FOOTBALL ", SearchContext.LIVE_TV)

        assertEquals(listOf("Football Live", "Footbal Classics"), results.map { it.title })
        assertEquals(1f, results[0].score)
        assertTrue(results[1].score in 0.6f..0.99f)
        assertEquals(emptyList<SearchResult>(), search("zzzz", SearchContext.HOME))
    }

    @Test
    fun theContextPicksTheSourcesAndTmdbHitsKeepTheirTypes() {
        assertEquals(
            setOf(SearchContentType.MOVIE_VOD, SearchContentType.TMDB_MOVIE),
            search("harbor", SearchContext.MOVIES).map { it.type }.toSet()
        )
        assertEquals(
            listOf(SearchContentType.TV_SERIES, SearchContentType.TMDB_TV_SHOW),
            search("harbor lights", SearchContext.TV_SHOWS).map { it.type }
        )
        assertEquals(4, search("harbor", SearchContext.HOME).size)
    }

    @Test
    fun resultsOfDifferentTypesSharingAnIdBothStay() {
        // Live channel "101" and TMDB movie 101 both match.
        val results = ranker.search("weather", SearchContext.HOME, live, movies, series,
            listOf(TmdbMedia(101, "Weather Report", "", "", null, null, "movie", null, null, emptyList(), emptyList())))

        assertEquals(setOf(SearchContentType.LIVE_TV_CHANNEL, SearchContentType.TMDB_MOVIE), results.map { it.type }.toSet())
    }

    @Test
    fun aShortWordBringsInNoSynonymListAndAnOverviewNeverLowersATitleMatch() {
        // "up" is only part of the synonym "update", so the news synonyms ("breaking") stay out.
        val breaking = listOf(ChannelEntity("vod_9", "Breaking Point", "u9", type = "vod"))
        assertEquals(emptyList<SearchResult>(), ranker.search("up", SearchContext.MOVIES, live, breaking, series, emptyList()))

        val harbor = TmdbMedia(303, "Harbor", "", "", "A harbor town.", 7.0, "movie", null, null, emptyList(), emptyList())
        val results = ranker.search("harbor", SearchContext.MOVIES, live, movies, series, listOf(harbor))
        assertEquals(1f, results.single { it.id == "303" }.score)
    }
}
