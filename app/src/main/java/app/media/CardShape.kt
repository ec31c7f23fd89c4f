package app.media

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Shape

/**
 * Marked immutable so Compose can skip recomposition when an equal instance is passed.
 */
@Immutable
data class CardShape(
    val shape: Shape,
    /** The shape of the content of this card when focused. */
    val focusedShape: Shape,
    
    /** The shape of the content of this card when pressed. */
    val pressedShape: Shape
)
