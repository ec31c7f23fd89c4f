package com.zenravia.app.presentation.search

/** No-op lambda taking a TMDB id and a media type. */
internal object SearchScreenNoOp : (Int, String) -> Unit {
    /**
     * Fills an (Int, String) callback slot where no reaction is wanted.
     */
    override operator fun invoke(tmdbId: Int, mediaType: String): Unit = Unit
}
