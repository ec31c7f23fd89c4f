package app.media

import com.zenravia.app.data.local.entity.ChannelEntity
import com.zenravia.app.domain.model.TmdbMedia
import com.zenravia.app.domain.search.SearchContentType
import com.zenravia.app.domain.search.SearchContext

/**
 * Smart search ranker implementing fuzzy matching, typo tolerance, and contextual ranking.
 * 
 * Scoring:
 * - Title/Name match: 1.0 (highest)
 * - EPG match: 0.7 (high)
 * - Category match: 0.8 (high)
 */
class SearchRanker {

    // Common synonyms and related terms for fuzzy matching
    private val synonyms = mapOf(
        "soccer" to listOf("football", "futbol", "foot ball"),
        "football" to listOf("soccer", "futbol"),
        "news" to listOf("update", "breaking", "current events", "journalism"),
        "movie" to listOf("film", "cinema", "picture"),
        "show" to listOf("series", "program", "episode"),
        "cartoon" to listOf("animation", "animated", "anime", "kids"),
        "sports" to listOf("sport", "athletics", "game", "match"),
        "kids" to listOf("children", "child", "family", "youth"),
        "action" to listOf("adventure", "thriller", "exciting"),
        "comedy" to listOf("funny", "humor", "laugh"),
        "drama" to listOf("serious", "emotional", "story"),
        "documentary" to listOf("doc", "non-fiction", "real"),
        "horror" to listOf("scary", "frightening", "terror"),
        "sci-fi" to listOf("science fiction", "sci fi", "future", "space"),
        "music" to listOf("song", "audio", "concert"),
        "cooking" to listOf("food", "chef", "recipe", "kitchen"),
        "nature" to listOf("wildlife", "animals", "outdoor", "environment")
    )

    // Typo corrections
    private val typoCorrections = mapOf(
        "soccer" to "soccer",
        "footbal" to "football",
        "moview" to "movie",
        "showw" to "show",
        "cartun" to "cartoon",
        "kids" to "kids",
        "sport" to "sports",
        "new" to "news",
        "comedy" to "comedy",
        "dram" to "drama",
        "horror" to "horror",
        "scifi" to "sci-fi",
        "scifi" to "sci-fi"
    )

    /**
     * Main search entry point
     */
    fun search(
        query: String,
        context: SearchContext,
        liveChannels: List<ChannelEntity>,
        vodStreams: List<ChannelEntity>,
        seriesStreams: List<ChannelEntity>,
        tmdbMedia: List<TmdbMedia>
    ): List<SearchResult> {
        // Blank queries return nothing, and any other query yields at least one term.
        if (query.isBlank()) return emptyList()

        val normalizedQuery = normalizeQuery(query)
        val searchTerms = expandQuery(normalizedQuery)

        // Results from every source are gathered here unsorted. Ranking, deduplication and the
        // 50-result cap all happen after the when.
        val results = mutableListOf<SearchResult>()

        // Search based on context
        when (context) {
            // HOME queries every source, and the order of these calls decides ties after sorting.
            SearchContext.HOME -> {
                results += matchLiveChannels(searchTerms, liveChannels)
                results += matchMovies(searchTerms, vodStreams)
                results += matchSeries(searchTerms, seriesStreams)
                results += matchTmdbMedia(searchTerms, tmdbMedia)
            }
            SearchContext.LIVE_TV -> {
                results += matchLiveChannels(searchTerms, liveChannels)
            }
            SearchContext.MOVIES -> {
                results += matchMovies(searchTerms, vodStreams)
                results += matchTmdbMovies(searchTerms, tmdbMedia)
            }
            SearchContext.TV_SHOWS -> {
                results += matchSeries(searchTerms, seriesStreams)
                results += matchTmdbTvShows(searchTerms, tmdbMedia)
            }
            else -> {}
        }

        // Remove duplicates and sort by score
        return dedupeResults(results, searchTerms)
            .take(50)
    }

    private fun matchLiveChannels(
        terms: List<String>,
        channels: List<ChannelEntity>
    ): List<SearchResult> {
        return channels.mapNotNull { channel ->
            var score = 0f
            var matchedField: String? = null

            // Title match - highest weight
            val titleScore = matchScore(terms, channel.name)
            if (titleScore > 0) {
                score = titleScore
                matchedField = channel.name
            }

            // Category match
            val categoryScore = matchScore(terms, channel.categoryId ?: "")
            // Category replaces the title score only when its weighted score is higher: a title
            // fuzzy score of 0.7 and a category contains-match of 1.0 give 0.8, while a title
            // score of 0.9 stays.
            if (categoryScore * 0.8f > score) {
                score = categoryScore * 0.8f
                matchedField = channel.categoryId
            }

            // EPG match
            val epgScore = matchScore(terms, channel.epgId ?: "")
            // Also weighted before the comparison, so an EPG contains-match (0.7) never lowers a
            // better title or category score.
            if (epgScore * 0.7f > score) {
                score = epgScore * 0.7f
                matchedField = channel.epgId
            }

            // Weighted matches still pass this threshold: a category-only match scores 0.8 and an
            // EPG-only match scores 0.7.
            if (score > 0.2f) {
                SearchResult(
                    id = channel.id,
                    title = channel.name,
                    subtitle = channel.categoryId ?: "Live TV Channel",
                    artworkUrl = channel.logo,
                    type = SearchContentType.LIVE_TV_CHANNEL,
                    score = score,
                    matchedField = matchedField
                )
            } else null
        }
    }

    private fun matchSeries(
        terms: List<String>,
        series: List<ChannelEntity>
    ): List<SearchResult> {
        return series.mapNotNull { series ->
            var score = 0f
            var matchedField: String? = null

            // Title match
            val titleScore = matchScore(terms, series.name)
            if (titleScore > 0) {
                score = titleScore
                matchedField = series.name
            }

            // Description/Plot match
            val plotScore = matchScore(terms, series.plot ?: "")
            if (plotScore * 0.6f > score) {
                // Plot counts only when its weighted score beats the title, and is then averaged
                // with it, so it only raises the score. No title match plus a plot contains-match
                // gives (0 + 0.6) / 2 = 0.3. A fuzzy plot match of 0.65 gives 0.195, which is
                // dropped unless a bonus follows.
                score = (score + plotScore * 0.6f) / 2
            }

            // Genre match
            if (!series.genre.isNullOrBlank() && matchScore(terms, series.genre) > 0.5f) {
                score = (score + 0.2f).coerceAtMost(1f)
            }

            // Actor/Cast match
            if (!series.cast.isNullOrBlank() && matchScore(terms, series.cast) > 0.5f) {
                score = (score + 0.15f).coerceAtMost(1f)
            }

            if (score > 0.2f) {
                SearchResult(
                    id = series.id,
                    title = series.name,
                    subtitle = series.plot ?: series.genre ?: "TV Series",
                    artworkUrl = series.backdropUrl ?: series.logo,
                    type = SearchContentType.TV_SERIES,
                    score = score,
                    matchedField = matchedField,
                    metadata = mapOf(
                        "genre" to (series.genre ?: ""),
                        "rating" to (series.rating ?: ""),
                        "year" to (series.releaseDate ?: "")
                    )
                )
            } else null
        }
    }

    private fun matchMovies(
        terms: List<String>,
        streams: List<ChannelEntity>
    ): List<SearchResult> {
        return streams.mapNotNull { stream ->
            var score = 0f
            var matchedField: String? = null

            // Title match - highest weight
            val titleScore = matchScore(terms, stream.name)
            if (titleScore > 0) {
                score = titleScore
                matchedField = stream.name
            }

            // Description/Plot match
            val plotScore = matchScore(terms, stream.plot ?: "")
            if (plotScore * 0.6f > score) {
                score = (score + plotScore * 0.6f) / 2
            }

            // Genre match
            if (!stream.genre.isNullOrBlank() && matchScore(terms, stream.genre) > 0.5f) {
                score = (score + 0.2f).coerceAtMost(1f)
            }

            // Actor/Cast match
            if (!stream.cast.isNullOrBlank() && matchScore(terms, stream.cast) > 0.5f) {
                score = (score + 0.15f).coerceAtMost(1f)
            }

            // Director match
            if (!stream.director.isNullOrBlank() && matchScore(terms, stream.director) > 0.6f) {
                score = (score + 0.1f).coerceAtMost(1f)
            }

            if (score > 0.2f) {
                SearchResult(
                    id = stream.id,
                    title = stream.name,
                    subtitle = stream.plot ?: stream.genre ?: "Movie",
                    artworkUrl = stream.backdropUrl ?: stream.logo,
                    type = SearchContentType.MOVIE_VOD,
                    score = score,
                    matchedField = matchedField,
                    metadata = mapOf(
                        "genre" to (stream.genre ?: ""),
                        "rating" to (stream.rating ?: ""),
                        "year" to (stream.releaseDate ?: "")
                    )
                )
            } else null
        }
    }

    private fun matchTmdbMedia(
        terms: List<String>,
        media: List<TmdbMedia>
    ): List<SearchResult> {
        return media.mapNotNull { item ->
            var score = 0f
            var matchedField: String? = null

            // Title match
            val titleScore = matchScore(terms, item.title)
            if (titleScore > 0) {
                score = titleScore
                matchedField = item.title
            }

            // Overview match
            if (item.overview != null) {
                val overviewScore = matchScore(terms, item.overview)
                // The overview counts only when its weighted score beats the title, so it never
                // lowers it: a title of 1.0 stays 1.0. An overview alone gives 0.25.
                if (overviewScore * 0.5f > score) {
                    score = (score + overviewScore * 0.5f) / 2
                }
            }

            // Genre match
            if (item.genres.isNotEmpty() && matchScore(terms, item.genres.joinToString(" ")) > 0.5f) {
                score = (score + 0.2f).coerceAtMost(1f)
            }

            if (score > 0.2f) {
                // Any mediaType other than "tv" becomes a movie. matchTmdbMovies and
                // matchTmdbTvShows filter on the same rule.
                val searchType = when (item.mediaType) {
                    "tv" -> SearchContentType.TMDB_TV_SHOW
                    else -> SearchContentType.TMDB_MOVIE
                }

                SearchResult(
                    id = item.id.toString(),
                    title = item.title,
                    subtitle = item.overview ?: item.genres.joinToString(", "),
                    artworkUrl = item.backdropUrl.ifEmpty { item.posterUrl },
                    type = searchType,
                    score = score,
                    matchedField = matchedField,
                    metadata = mapOf(
                        "rating" to (item.voteAverage?.toString() ?: ""),
                        "year" to (item.releaseDate?.take(4) ?: ""),
                        "genres" to item.genres.joinToString(", ")
                    )
                )
            } else null
        }
    }

    private fun matchTmdbMovies(
        terms: List<String>,
        media: List<TmdbMedia>
    ): List<SearchResult> {
        // TMDB hits keep their TMDB type, so a tap opens the TMDB detail and never plays a TMDB id.
        return matchTmdbMedia(terms, media.filter { it.mediaType != "tv" })
    }

    private fun matchTmdbTvShows(
        terms: List<String>,
        media: List<TmdbMedia>
    ): List<SearchResult> {
        // TMDB hits keep their TMDB type, as in matchTmdbMovies.
        return matchTmdbMedia(terms, media.filter { it.mediaType == "tv" })
    }

    /**
     * Calculate score based on match quality
     * 1.0 = text contains a term
     * above 0.6 = best fuzzy word similarity
     * 0.0 = no match
     */
    private fun matchScore(terms: List<String>, text: String): Float {
        if (text.isBlank()) return 0f
        
        val lowerText = text.lowercase()
        var bestScore = 0f

        for (term in terms) {
            if (term.isBlank()) continue

            // Contains match
            if (lowerText.contains(term, ignoreCase = true)) {
                bestScore = 1f
                break
            }

            // Fuzzy per-word match
            val words = lowerText.split("\\s+".toRegex())
            for (word in words) {
                val similarity = similarity(term, word)
                // Fuzzy scores of 0.6 or below are discarded, so this function returns 0, 1, or a
                // value between 0.6 and 1.
                if (similarity > 0.6f && similarity > bestScore) {
                    bestScore = similarity
                }
            }
        }

        return bestScore
    }

    /**
     * Levenshtein distance-based similarity
     */
    private fun similarity(str1: String, str2: String): Float {
        if (str1 == str2) return 1f
        if (str1.isEmpty() || str2.isEmpty()) return 0f

        val maxLen = maxOf(str1.length, str2.length)
        if (maxLen == 0) return 1f

        val distance = levenshteinDistance(str1, str2)
        // For "footbal" vs "football", the distance is 1 and the longer length is 8, giving a
        // similarity of 0.875.
        return 1f - (distance.toFloat() / maxLen)
    }

    private fun levenshteinDistance(str1: String, str2: String): Int {
        val len1 = str1.length
        val len2 = str2.length
        // Builds a full (len1 + 1) by (len2 + 1) table. Row 0 and column 0 hold the cost of
        // building each prefix from nothing.
        val dp = Array(len1 + 1) { IntArray(len2 + 1) }

        for (i in 0..len1) dp[i][0] = i
        for (j in 0..len2) dp[0][j] = j

        for (i in 1..len1) {
            for (j in 1..len2) {
                val cost = if (str1[i - 1] == str2[j - 1]) 0 else 1
                dp[i][j] = minOf(
                    dp[i - 1][j] + 1,      // deletion
                    dp[i][j - 1] + 1,      // insertion
                    dp[i - 1][j - 1] + cost // substitution
                )
            }
        }

        return dp[len1][len2]
    }

    /**
     * Expand query with synonyms for fuzzy matching
     */
    private fun expandQuery(normalizedQuery: String): List<String> {
        val terms = normalizedQuery.split("\\s+".toRegex())
        val expanded = mutableListOf<String>()

        for (term in terms) {
            expanded += term
            
            // Add synonyms: of a key within the term, or of a list that holds the term itself
            synonyms.forEach { (key, values) ->
                if (term.contains(key) || term in values) {
                    expanded += values
                }
            }
        }

        // distinct keeps the first occurrence, so query terms stay ahead of their synonyms.
        return expanded.distinct()
    }

    /**
     * Normalize query: lowercase, trim
     */
    private fun normalizeQuery(query: String): String {
        // Trimming stops the whitespace split in expandQuery from producing an empty leading term.
        return query.trim().lowercase()
    }

    /**
     * Remove duplicate results, keeping highest-scoring version
     */
    private fun dedupeResults(
        results: List<SearchResult>,
        queryTerms: List<String>
    ): List<SearchResult> {
        val seen = mutableSetOf<String>()
        // Sorting before filtering makes the first result kept for each id the highest-scoring
        // one. The sort is stable, so ties keep the order in which the match functions ran. Ids
        // are compared within a content type, so a channel and a TMDB title that share an id both
        // stay.
        return results
            .sortedByDescending { it.score }
            .filter { result ->
                seen.add("${result.type}:${result.id}")
            }
    }
}
