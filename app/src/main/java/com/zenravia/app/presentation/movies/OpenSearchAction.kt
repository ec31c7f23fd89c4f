/*
 * Returns a callback that opens search by setting showSearch to true.
 */
package com.zenravia.app.presentation.movies

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/**
 * Remembered per state object, so recomposition reuses the same lambda.
 */
@Composable
internal fun rememberOpenSearch(showSearch: MutableState<Boolean>) = remember(showSearch) {
    { showSearch.value = true }
}
