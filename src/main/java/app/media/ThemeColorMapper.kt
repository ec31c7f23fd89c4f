package app.media

import androidx.compose.ui.graphics.Color

/**
 * Copies the five content colors into SurfaceContentColors unchanged.
 */
fun ButtonContentColors.toSurfaceColors(): SurfaceContentColors = SurfaceContentColors(
    contentColor = contentColor,
    focusedContentColor = focusedContentColor,
    pressedContentColor = pressedContentColor,
    disabledContentColor = disabledContentColor,
    focusedDisabledContentColor = focusedDisabledContentColor
)

/**
 * Copies all eight container and content colors, matching ClickableChipColors.toChipColors.
 */
fun ButtonColors.toChipColors(): SurfaceColors = SurfaceColors(
    containerColor = containerColor,
    contentColor = contentColor,
    focusedContainerColor = focusedContainerColor,
    focusedContentColor = focusedContentColor,
    pressedContainerColor = pressedContainerColor,
    pressedContentColor = pressedContentColor,
    disabledContainerColor = disabledContainerColor,
    disabledContentColor = disabledContentColor
)

/**
 * Every container color is forced to transparent, so in each state only the content color shows.
 */
fun ContentOnlyColors.toTransparentChipColors(): SurfaceColors = SurfaceColors(
    containerColor = TRANSPARENT_COLOR,
    contentColor = contentColor,
    focusedContainerColor = TRANSPARENT_COLOR,
    focusedContentColor = focusedContentColor,
    pressedContainerColor = TRANSPARENT_COLOR,
    pressedContentColor = pressedContentColor,
    disabledContainerColor = TRANSPARENT_COLOR,
    disabledContentColor = disabledContentColor
)

/**
 * Carries just three colors, with no focused or disabled values.
 */
fun ButtonTriColors.toTriColors(): SurfaceTriColors = SurfaceTriColors(
    containerColor = containerColor,
    contentColor = contentColor,
    pressedContentColor = pressedContentColor
)

/**
 * Passes five colors; no pressed content color or disabled colors are included.
 */
fun ButtonPentaColors.toPentaColors(): SurfacePentaColors = SurfacePentaColors(
    containerColor = containerColor,
    contentColor = contentColor,
    focusedContainerColor = focusedContainerColor,
    focusedContentColor = focusedContentColor,
    pressedContainerColor = pressedContainerColor
)

/**
 * Returns a SurfaceShape, not colors. All five shapes pass through unchanged.
 */
fun ButtonShape.toShapeColors(): SurfaceShape = SurfaceShape(
    shape = shape,
    focusedShape = focusedShape,
    pressedShape = pressedShape,
    disabledShape = disabledShape,
    focusedDisabledShape = focusedDisabledShape
)

/**
 * Used for all four container slots in toTransparentChipColors.
 */
private val TRANSPARENT_COLOR = Color.Transparent
