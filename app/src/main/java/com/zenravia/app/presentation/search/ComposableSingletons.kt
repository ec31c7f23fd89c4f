/*
 * Defines four icon lambdas for the search screen, each wrapping a Material Icon with a fixed
 * content description and tint. The gray pair (clear, search) and the white pair (close, large
 * search) differ only in image and tint, and the large search icon also differs in size. Callers
 * pass them as content slots, as SearchHeaderClearButton does with clearIcon.
 */
package com.zenravia.app.presentation.search

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Holds shared composable lambda instances so the same lambda identity is reused across recompositions.
object ComposableSingletons {
    object SearchScreenKt {

        val clearIcon: @Composable () -> Unit = {
            Icon(Icons.Default.Clear, contentDescription = "Clear", tint = Color.Gray)
        }

        val closeIcon: @Composable () -> Unit = {
            Icon(Icons.Default.Close, contentDescription = "Close", tint = Color.White)
        }

        /**
         * This is the only one of the four lambdas with an explicit size; the others use Icon's
         * default.
         */
        val largeSearchIcon: @Composable () -> Unit = {
            Icon(Icons.Default.Search, contentDescription = "Search", modifier = Modifier.size(24.dp), tint = Color.White)
        }

        val searchIcon: @Composable () -> Unit = {
            Icon(Icons.Default.Search, contentDescription = "Search", tint = Color.Gray)
        }
    }
}
