/*
 * Identity easing, output equals input, so the splash glow fades in at constant speed.
 */
package com.zenravia.app.presentation.splash

import androidx.compose.animation.core.Easing

object GlowLinearEasing : Easing {
    override fun transform(fraction: Float): Float = fraction
}
