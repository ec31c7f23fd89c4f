/*
 * Quadratic ease-out f(2−f) for the progress bar fill: fast at first and flat at the end, so 0.25
 * maps to 0.4375.
 */
package com.zenravia.app.presentation.splash

import androidx.compose.animation.core.Easing

object ProgressEaseOutEasing : Easing {
    override fun transform(fraction: Float): Float {
        return fraction * (2 - fraction)
    }
}
