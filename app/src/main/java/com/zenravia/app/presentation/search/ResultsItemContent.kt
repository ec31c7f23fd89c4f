/*
 * Renders the search result at a lazy-list index with SearchResultItem and routes its click by
 * content type. Channel, movie and series results call onResultClick with the id, a category from
 * toStreamCategory and the title. TMDB results call onTmdbResultClick instead, and any other type
 * renders but does nothing on click.
 */
package com.zenravia.app.presentation.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.media.SearchResult
import com.zenravia.app.domain.search.SearchContentType

/** Content lambda composed for each lazy result item. */
internal class ResultsItemContent(
    private val items: List<SearchResult>,
    private val onResultClick: (String, String, String) -> Unit,
    private val onTmdbResultClick: (Int, String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
    // The index must be within items, or this lookup throws.
    val result = items[index]
    SearchResultItem(
    result = result,
    onClick = {
        when (result.type) {
            SearchContentType.LIVE_TV_CHANNEL,
            SearchContentType.MOVIE_VOD,
            SearchContentType.TV_SERIES -> {
                onResultClick(result.id, toStreamCategory(result.type), result.title)
            }
            SearchContentType.TV_EPISODE -> {
                // Episodes always pass the fixed category "series".
                onResultClick(result.id, "series", result.title)
            }
            SearchContentType.TMDB_MOVIE,
            SearchContentType.TMDB_TV_SHOW -> {
                // The TMDB id string must parse as an Int, or toInt throws.
                onTmdbResultClick(result.id.toInt(), toTmdbMediaType(result.type))
            }
            else -> {}
        }
    },
    )
    }
}
