package com.zenravia.app.license

/**
 * A separate instance with the same empty behavior as UpgradePromptNoOp.
 */
internal object UpgradePromptNoOpSecond : () -> Unit {
    override fun invoke() {}
}
