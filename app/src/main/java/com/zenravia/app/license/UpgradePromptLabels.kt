/*
 * Composable labels for the upgrade prompt's buttons, each a single bold Text usable as Row-scoped
 * button content. LATER is drawn white at 14 sp.
 */
package com.zenravia.app.license

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * These are row-scoped button labels.
 */
internal val laterText: @Composable RowScope.() -> Unit = {
    Text(
        text = "LATER",
        color = Color.White,
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold,
    )
}

/**
 * This longer label is drawn black at a smaller 12 sp.
 */
internal val contactWhatsAppText: @Composable RowScope.() -> Unit = {
    Text(
        text = "CONTACT WHATSAPP",
        color = Color.Black,
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
    )
}
