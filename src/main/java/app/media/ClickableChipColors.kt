package app.media

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * Holds a container and content color for each of the default, focused, pressed and disabled
 * states.
 */
@Immutable
data class ClickableChipColors(
    val containerColor: Color,
    val contentColor: Color,
    val focusedContainerColor: Color,
    val focusedContentColor: Color,
    val pressedContainerColor: Color,
    val pressedContentColor: Color,
    val disabledContainerColor: Color,
    val disabledContentColor: Color
) {
    /**
     * Maps each of the eight colors one to one onto SurfaceColors. No focused-disabled colors
     * exist here, so none are passed.
     */
    fun toChipColors(): SurfaceColors = SurfaceColors(
        containerColor = containerColor,
        contentColor = contentColor,
        focusedContainerColor = focusedContainerColor,
        focusedContentColor = focusedContentColor,
        pressedContainerColor = pressedContainerColor,
        pressedContentColor = pressedContentColor,
        disabledContainerColor = disabledContainerColor,
        disabledContentColor = disabledContentColor
    )
}
