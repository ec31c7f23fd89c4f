package com.zenravia.app.cast

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel

/**
 * The cast button and device dialog drawn above every screen, on the activity's CastViewModel,
 * which works through the same singleton CastManager.
 */
@Composable
fun GlobalCastOverlay(
    castManager: CastManager,
    modifier: Modifier = Modifier
) {
    val castViewModel: CastViewModel = hiltViewModel()
    CastOverlay(castViewModel = castViewModel, onDeviceClick = {}, modifier = modifier)
}
