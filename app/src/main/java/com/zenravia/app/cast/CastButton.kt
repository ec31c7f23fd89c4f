/*
 * Provides three Compose cast buttons. Two of them draw a Material icon that switches to the
 * connected glyph and primary tint while castManager's castState is CastState.Connected. The third
 * embeds the Cast framework's own MediaRouteButton. CompactCastButton leaves the click to the
 * caller, while GlobalCastButton opens castManager's cast dialog itself and reports the state it
 * reads to an optional callback.
 */
package com.zenravia.app.cast

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cast
import androidx.compose.material.icons.filled.CastConnected
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.gms.cast.framework.CastButtonFactory
import androidx.mediarouter.app.MediaRouteButton

/**
 * Compact cast icon button; the click action is supplied by the caller.
 */
@Composable
fun CompactCastButton(
    castManager: CastManager,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    // collectAsState recomposes this button on each castState emission, so icon and tint follow
    // the connection without extra wiring.
    val castState by castManager.castState.collectAsState()
    
    IconButton(
        modifier = modifier,
        onClick = onClick
    ) {
        Icon(
            imageVector = if (castState is CastState.Connected) 
                Icons.Default.CastConnected 
            else 
                Icons.Default.Cast,
            contentDescription = "Cast",
            tint = if (castState is CastState.Connected) 
                MaterialTheme.colorScheme.primary 
            else 
                Color.White
        )
    }
}

@Composable
fun GlobalCastButton(
    castManager: CastManager,
    modifier: Modifier = Modifier,
    onCastStateChanged: ((CastState?) -> Unit)? = null
) {
    val context = LocalContext.current
    // onCastStateChanged is called from the composable body, so it runs on every recomposition and
    // can fire again with an unchanged state.
    val castState by castManager.castState.collectAsState()

    // Notify parent about state changes
    onCastStateChanged?.invoke(castState)

    IconButton(
        onClick = {
            if (context is Activity) {
                // The dialog is shown only when the composition's context is an Activity; with any
                // other context the click does nothing.
                castManager.showCastDialog(context)
            }
        },
        modifier = modifier
    ) {
        Icon(
            imageVector = if (castState is CastState.Connected)
                Icons.Default.CastConnected
            else
                Icons.Default.Cast,
            contentDescription = "Cast",
            modifier = Modifier.size(24.dp),
            tint = if (castState is CastState.Connected)
                MaterialTheme.colorScheme.primary
            else
                Color.White
        )
    }
}

@Composable
fun NativeCastButton(
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current

    AndroidView(
        modifier = modifier,
        factory = { ctx ->
            MediaRouteButton(ctx).apply {
                // Setup runs in factory, so it happens once per created view; update is empty
                // because no Compose state feeds the button.
                CastButtonFactory.setUpMediaRouteButton(ctx, this)
            }
        },
        update = { /** no-op **/ }
    )
}
