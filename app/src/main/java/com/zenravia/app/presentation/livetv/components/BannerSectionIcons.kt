/*
 * Provides two ready-made composable lambdas that draw white 20 dp expand and close icons, so
 * callers can pass them as slot content instead of building an Icon each time.
 */
package com.zenravia.app.presentation.livetv.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Expand
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * As a top-level value, this single lambda instance is shared by every caller.
 */
val expandIconLambda = @Composable {
    Icon(
        imageVector = Icons.Default.Expand,
        contentDescription = "Expand",
        modifier = Modifier.size(20.dp),
        tint = Color.White
    )
}

val closeIconLambda = @Composable {
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = "Close",
        modifier = Modifier.size(20.dp),
        tint = Color.White
    )
}
