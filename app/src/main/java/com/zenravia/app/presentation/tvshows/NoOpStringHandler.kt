/*
 * String callback that ignores its argument and does nothing.
 */
package com.zenravia.app.presentation.tvshows

internal object NoOpStringHandler : (String) -> Unit {
  override fun invoke(it: String) = Unit
}
