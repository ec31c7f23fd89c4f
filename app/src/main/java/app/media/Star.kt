package app.media

import androidx.compose.ui.graphics.Color

/**
 * One star of the splash starfield: its position (fractions of the canvas, moved on every frame),
 * radius, base brightness (0-255 alpha), twinkle speed and phase, colour and drift speed.
 */
class Star(
    var x: Float,
    var y: Float,
    val size: Float,
    val brightness: Int,
    val twinkleSpeed: Float,
    val color: Color,
    val speed: Float,
    val phase: Float
)
