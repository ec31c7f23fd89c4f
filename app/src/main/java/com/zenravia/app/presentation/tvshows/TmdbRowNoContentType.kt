/*
 * Content-type function that returns null for every item.
 */
package com.zenravia.app.presentation.tvshows

internal object TmdbRowNoContentType : (Any?) -> Nothing? {
  override fun invoke(it: Any?): Nothing? = null
}
