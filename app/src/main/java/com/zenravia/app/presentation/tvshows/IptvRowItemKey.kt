/*
 * Maps a list index to its item's key through the given key function.
 */
package com.zenravia.app.presentation.tvshows

internal class IptvRowItemKey(val key: (Any?) -> Any?, val items: List<Any?>) : (Int) -> Any? {
  override fun invoke(index: Int): Any? = key(items[index])
}
