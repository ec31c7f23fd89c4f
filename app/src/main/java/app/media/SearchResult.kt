package app.media

import com.zenravia.app.domain.search.SearchContentType

/**
 * One ranked search hit. id is the channel id for IPTV content and the TMDB id for TMDB media;
 * metadata holds display extras such as genre, rating and year.
 */
data class SearchResult(
    val id: String,
    val title: String,
    val subtitle: String?,
    val artworkUrl: String?,
    val type: SearchContentType,
    val score: Float,
    val matchedField: String?,
    val metadata: Map<String, String> = emptyMap()
)
