/*
 * A callback that accepts a Boolean and discards it.
 */
package com.zenravia.app.presentation.player

private fun ignoreBoolean(bool: Boolean) = Unit

internal val IgnoreBooleanAction: (Boolean) -> Unit = { ignoreBoolean(it) }
