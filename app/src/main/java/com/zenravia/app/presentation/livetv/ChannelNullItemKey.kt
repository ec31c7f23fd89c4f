/*
 * Key function that returns null for every item, whatever its value.
 */
package com.zenravia.app.presentation.livetv

object ChannelNullItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
