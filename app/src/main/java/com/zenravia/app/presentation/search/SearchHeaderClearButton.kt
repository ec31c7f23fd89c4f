/*
 * Renders a 28 dp icon button showing the shared gray clear icon and calls onClear on each tap. It
 * receives the AnimatedVisibilityScope it runs in but never reads it.
 */
package com.zenravia.app.presentation.search

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Clear button content lambda: calls onClear when tapped. */
internal class SearchHeaderClearButton(
    private val onClear: () -> Unit,
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        IconButton(onClick = onClear, modifier = Modifier.size(28.dp), content = ComposableSingletons.SearchScreenKt.clearIcon)
    }
}
