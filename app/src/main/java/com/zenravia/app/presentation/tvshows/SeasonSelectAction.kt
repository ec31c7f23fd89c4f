/*
 * Callable object that sets the shared selected-season state to the season number captured at
 * construction.
 */
package com.zenravia.app.presentation.tvshows

import androidx.compose.runtime.MutableState

internal class SeasonSelectAction(
    private val seasonNum: Int,
    private val selectedSeason: MutableState<Int>,
) : Function0<Unit> {
    override fun invoke(): Unit {
        selectedSeason.value = seasonNum
    }
}
