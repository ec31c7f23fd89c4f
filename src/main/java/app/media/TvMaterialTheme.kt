package app.media

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.tv.material3.ColorSchemeKt
import androidx.tv.material3.ShapesKt
import androidx.tv.material3.TypographyKt

/** Contains functions to access the current theme values provided at the call site's position in the hierarchy. */
object TvMaterialTheme {
    /**
     * Retrieves the current [ColorScheme] at the call site's position in the hierarchy.
     */
    val colorScheme: ColorScheme
        /**
         * The getter only reads a composition local, so it must be called during composition. The
         * value comes from the nearest provider above the call site.
         */
        @Composable
        @ReadOnlyComposable
        get() = ColorSchemeKt.c().current

    /**
     * Retrieves the current [Typography] at the call site's position in the hierarchy.
     */
    val typography: Typography
        @Composable
        @ReadOnlyComposable
        get() = TypographyKt.a().current

    /**
     * Retrieves the current [Shapes] at the call site's position in the hierarchy.
     */
    val shapes: Shapes
        @Composable
        @ReadOnlyComposable
        get() = ShapesKt.c().current
}
