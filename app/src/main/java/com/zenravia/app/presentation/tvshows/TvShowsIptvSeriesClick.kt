/*
 * Deferred click action that calls the IPTV series callback with a fixed id.
 */
package com.zenravia.app.presentation.tvshows

internal class TvShowsIptvSeriesClick(
    private val onIptvSeriesClick: (String) -> Unit,
    private val id: String,
) : () -> Unit {
    override fun invoke() {
        onIptvSeriesClick(id)
    }
}
