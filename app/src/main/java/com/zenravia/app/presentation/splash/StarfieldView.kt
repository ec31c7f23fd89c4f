/*
 * Draws a drifting, twinkling starfield on a Compose Canvas. The stars are generated once and then
 * mutated in place on each draw pass. A coroutine increments a frame counter about every 16 ms,
 * and the Canvas reads that counter, so each increment triggers a redraw.
 */
package com.zenravia.app.presentation.splash

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import app.media.Star
import kotlin.math.PI
import kotlin.math.sin
import kotlin.random.Random
import kotlin.ranges.coerceIn
import kotlinx.coroutines.delay

/**
 * Animated starfield background
 */
@Composable
fun StarfieldView(
    modifier: Modifier = Modifier,
    isRunning: Boolean = true
) {
    val starColors = remember {
        listOf(
            Color(0xFF00A5CF),
            Color(0xFF0088AA),
            Color(0xFF00C8E8),
            Color(0xFF4488AA),
            Color.White,
            Color(0xFF66BBDD),
            Color(0xFF0066AA)
        )
    }

    // remember keeps this random set across recompositions, so the stars do not reshuffle; x and y
    // are fractions of the canvas size.
    val stars = remember {
        List(Random.nextInt(40) + 80) { // 80-120 stars
            Star(
                x = Random.nextFloat(),
                y = Random.nextFloat(),
                size = Random.nextFloat() * 2.5f + 0.5f,
                brightness = Random.nextInt(180) + 40,
                twinkleSpeed = Random.nextFloat() * 0.4f + 0.1f,
                color = starColors[Random.nextInt(starColors.size)],
                speed = Random.nextFloat() * 0.05f + 0.02f,
                phase = Random.nextFloat() * (2f * PI.toFloat())
            )
        }
    }

    var frameCount by remember { mutableLongStateOf(0L) }

    // Keyed on isRunning, so the loop restarts when the flag changes; when it is false, the
    // counter stops and the twinkle freezes.
    LaunchedEffect(isRunning) {
        while (isRunning) {
            delay(16) // ~60fps
            frameCount++
        }
    }

    Canvas(modifier = modifier) {
        val width = size.width
        val height = size.height

        stars.forEach { star ->
            // Update position
            star.y += star.speed / height
            star.x += star.speed * 0.2f / width

            // The 0.05 margin lets a star fully leave the screen before it reappears just above
            // the top at a new random x.
            if (star.y > 1.05f) {
                star.y = -0.05f
                star.x = Random.nextFloat()
            }
            if (star.x > 1.05f) {
                star.x = -0.05f
            }

            // Twinkle effect
            val twinkle = sin(frameCount * star.twinkleSpeed + star.phase)
            // The twinkle in -1..1 scales brightness by 0..1. For example, brightness 200 with
            // twinkle 0 gives alpha 100, which is about 0.39 opacity.
            val alpha = (star.brightness * (0.5f + 0.5f * twinkle)).toInt().coerceIn(0, 255)
            val starColor = star.color.copy(alpha = alpha / 255f)

            // Draw star
            drawCircle(
                color = starColor,
                radius = star.size,
                center = Offset(star.x * width, star.y * height)
            )

            // Draw glow for larger stars
            if (star.size > 1.5f) {
                drawCircle(
                    color = star.color.copy(alpha = (alpha * 0.3f / 255f).coerceIn(0f, 1f)),
                    radius = star.size * 2.5f,
                    center = Offset(star.x * width, star.y * height)
                )
            }
        }
    }
}
