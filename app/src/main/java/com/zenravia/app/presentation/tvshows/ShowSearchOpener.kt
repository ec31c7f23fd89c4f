package com.zenravia.app.presentation.tvshows

import androidx.compose.runtime.MutableState

/**
 * Each call sets the shared search flag to true.
 */
internal class ShowSearchOpener(val showSearch: MutableState<Boolean>) : () -> Unit {
  override fun invoke() {
    showSearch.value = true
  }
}
