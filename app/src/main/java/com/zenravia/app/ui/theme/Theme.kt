/*
 * Wraps content in a Material 3 theme built from the dark color scheme and DefaultTypography.
 * Outside the layout preview, it also turns the hosting Activity's system bars black with light
 * status-bar icons after each composition.
 */
package com.zenravia.app.ui.theme

import androidx.core.view.WindowCompat
import android.app.Activity
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import app.media.ColorPalette
import app.media.DefaultTypography

// Black backgrounds and surfaces with white text on every accent.

private val DarkColorScheme = darkColorScheme(
    primary         = ColorPalette.darkPrimary,
    onPrimary       = Color.White,
    secondary       = ColorPalette.darkSecondary,
    onSecondary     = Color.White,
    tertiary        = ColorPalette.darkTertiary,
    onTertiary      = Color.White,
    background      = Color.Black,
    onBackground    = Color.White,
    surface         = Color.Black,
    onSurface       = Color.White
)

/**
 * The background, surface and on-colors here match the dark scheme, so the two schemes differ only
 * in their three accent colors.
 */
private val LightColorScheme = lightColorScheme(
    primary         = ColorPalette.lightPrimary,
    onPrimary       = Color.White,
    secondary       = ColorPalette.lightSecondary,
    onSecondary     = Color.White,
    tertiary        = ColorPalette.lightTertiary,
    onTertiary      = Color.White,
    background      = Color.Black,
    onBackground    = Color.White,
    surface         = Color.Black,
    onSurface       = Color.White
)

@Composable
fun PlayrIPTVTheme(
    darkTheme: Boolean = true,
    dynamicColor: Boolean = false,
    content: @Composable () -> Unit
) {
    val view = LocalView.current
    // The layout preview has no Activity window to change, so the window styling is skipped there.
    if (!view.isInEditMode) {
        // SideEffect runs after each successful composition, so the bar colors are applied again
        // on every recomposition.
        SideEffect {
            // This cast requires the view's context to be the Activity itself.
            val window = (view.context as Activity).window
            window.statusBarColor     = Color.Black.toArgb()
            window.navigationBarColor = Color.Black.toArgb()
            // False requests light status-bar icons, which stay readable against the black bar set
            // above.
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = false
        }
    }

    MaterialTheme(
        colorScheme = DarkColorScheme,
        typography  = DefaultTypography,
        content     = content
    )
}
