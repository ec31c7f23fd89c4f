/*
 * Content-type lookup that returns null for every item it receives.
 */
package com.zenravia.app.presentation.tvshows

internal object IptvRowNoContentType : Function1<Any?, Nothing?> {
    override fun invoke(p1: Any?): Nothing? = null
}
