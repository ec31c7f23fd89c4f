/*
 * Maps a list index to its item's content type through the given function.
 */
package com.zenravia.app.presentation.tvshows

internal class IptvRowContentType(
  val contentType: (Any?) -> Any?,
  val items: List<Any?>,
) : (Int) -> Any? {
  override fun invoke(index: Int): Any? = contentType(items[index])
}
