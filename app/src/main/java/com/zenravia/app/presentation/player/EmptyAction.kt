/*
 * A no-op callback for parameters that require an action.
 */
package com.zenravia.app.presentation.player

internal val EmptyAction: () -> Unit = {}
