package com.zenravia.app.presentation.search

/** No-op lambda taking an index and a label. */
internal object SearchScreenNoOp : (Int, String) -> Unit {
    /**
     * Fills an (Int, String) callback slot where no reaction is wanted.
     */
    override operator fun invoke(index: Int, label: String): Unit = Unit
}
