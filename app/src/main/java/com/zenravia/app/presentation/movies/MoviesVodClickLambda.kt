/*
 * Binds an id, type and name and passes them unchanged, in that order, to onVODClick when invoked.
 */
package com.zenravia.app.presentation.movies

internal class MoviesVodClickLambda(
    private val onVODClick: (String, String, String) -> Unit,
    private val id: String,
    private val type: String,
    private val name: String,
) : Function0<Unit> {
    override fun invoke() {
        onVODClick(id, type, name)
    }
}
