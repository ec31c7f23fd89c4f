package com.zenravia.app.presentation

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Wraps the activity's composable content so it can be invoked like a function with the activity
 * it needs.
 */
@Suppress("FunctionName")
private class MainActivityOnCreateContent(
    private val activity: MainActivity
) {
    @Composable
    operator fun invoke() {
        // Fills the whole screen with the theme background so nothing shows through behind the
        // nested content.
        Surface(
            modifier = Modifier.Companion.fillMaxSize(),
            color = MaterialTheme.colorScheme.background
        ) {
            MainActivityNestedContent(activity)
        }
    }
}
