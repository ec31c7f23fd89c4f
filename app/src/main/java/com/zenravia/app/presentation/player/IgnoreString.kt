/*
 * A callback that accepts a String and discards it.
 */
package com.zenravia.app.presentation.player

private fun ignoreString(str: String) = Unit

internal val IgnoreStringAction: (String) -> Unit = { ignoreString(it) }
