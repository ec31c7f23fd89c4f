/*
 * Represents each stage of a search as a closed set of states, each carrying the query and its
 * SearchContext, so a when over SearchState must cover every case.
 */
package com.zenravia.app.presentation.search

import app.media.SearchResult
import com.zenravia.app.domain.search.SearchContext

sealed class SearchState {
    abstract val query: String
    abstract val context: SearchContext

    data class Idle(
        override val context: SearchContext = SearchContext.HOME
    ) : SearchState() {
        /**
         * Idle always reports an empty query, whatever context it holds.
         */
        override val query: String = ""
    }

    data class Loading(
        override val query: String,
        override val context: SearchContext
    ) : SearchState()

    data class Results(
        override val query: String,
        override val context: SearchContext,
        val results: List<SearchResult>,
        val resultCount: Int
    ) : SearchState()

    data class NoResults(
        override val query: String,
        override val context: SearchContext,
        val message: String
    ) : SearchState()

    /**
     * Shares NoResults' fields, so only the type tells the two apart.
     */
    data class Error(
        override val query: String,
        override val context: SearchContext,
        val message: String
    ) : SearchState()
}
