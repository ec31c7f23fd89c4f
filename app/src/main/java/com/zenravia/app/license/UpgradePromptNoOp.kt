/*
 * Shared click handler that does nothing when invoked.
 */
package com.zenravia.app.license

internal object UpgradePromptNoOp : () -> Unit {
    override fun invoke() {}
}
