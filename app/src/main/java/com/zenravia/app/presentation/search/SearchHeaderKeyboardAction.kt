package com.zenravia.app.presentation.search

import androidx.compose.foundation.text.KeyboardActionScope

/** Keyboard action handler that does nothing. */
internal object SearchHeaderKeyboardAction : (KeyboardActionScope) -> Unit {
    /**
     * Skipping defaultKeyboardAction leaves the IME action key with no effect.
     */
    override operator fun invoke(scope: KeyboardActionScope): Unit = Unit
}
