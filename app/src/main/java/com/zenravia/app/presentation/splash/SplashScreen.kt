/*
 * Plays a timed splash sequence, then routes the user according to their session state. A single
 * coroutine started by LaunchedEffect runs the Animatables one after another with fixed delays
 * between stages, because each animateTo suspends until it finishes. The layout only reads their
 * current values through alpha, scale and progress modifiers. Only after the last delay does it
 * call viewModel.checkSession, whose callback picks one of the three navigation lambdas. The
 * progress bar runs on a timer rather than tracking the session check, which starts only once the
 * bar is full.
 */
package com.zenravia.app.presentation.splash

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenravia.app.R
import kotlinx.coroutines.delay

/**
 * The caller owns navigation: this composable only invokes one of the three lambdas, chosen from
 * the checkSession result.
 */
@Composable
fun SplashScreen(
    onNavigateToLogin: () -> Unit,
    onNavigateToHome: () -> Unit,
    onAccessBlocked: (String) -> Unit,
    viewModel: SplashViewModel
) {
    // ── ALL ANIMATION STATE ──────────────────────────────────────────────
    val glowAlpha     = remember { Animatable(0f) }
    // logoAlpha drives both the logo image and the byline text beneath it, so the two fade in
    // together.
    val logoAlpha     = remember { Animatable(0f) }
    // Starts at 0.6 so the logo grows to full size; the scale runs only after the fade has fully
    // finished.
    val logoScale     = remember { Animatable(0.6f) }
    // Ends at 0.4, not 1, after first peaking at 0.8 in the two-step animation below.
    val lineAlpha     = remember { Animatable(0f) }
    val taglineAlpha  = remember { Animatable(0f) }
    val progressAlpha = remember { Animatable(0f) }
    val progressValue = remember { Animatable(0f) }
    val copyrightAlpha = remember { Animatable(0f) }

    // The constant key starts the effect once when the screen enters composition, and the
    // per-frame recompositions the animations cause do not restart it; leaving composition cancels
    // it, so checkSession is never reached if the screen goes away early.
    LaunchedEffect(true) {

        // Delays and animations run back to back, so checkSession is called after
        // 300+800+300+900+900+900+600+1500+700+700+600+300+2000+200+500+2000 = 13200 ms.
        delay(300)

        // Background glow ──────────────────────────────────────────────────
        glowAlpha.animateTo(
            targetValue   = 1f,
            animationSpec = tween(
                durationMillis = 800,
                easing         = GlowLinearEasing
            )
        )

        delay(300)

        // Logo fade + scale ────────────────────────────────────────────────
        logoAlpha.animateTo(
            targetValue   = 1f,
            animationSpec = tween(
                durationMillis = 900,
                easing         = LogoLinearEasing
            )
        )
        // Begins only once the 900 ms fade has completed, so the logo is fully opaque at 0.6 scale
        // before it starts to grow.
        logoScale.animateTo(
            targetValue   = 1f,
            animationSpec = tween(
                durationMillis = 900,
                easing         = LogoScaleLinearEasing
            )
        )

        delay(900)

        // Accent line ──────────────────────────────────────────────────────
        lineAlpha.animateTo(
            targetValue   = 0.8f,
            animationSpec = tween(
                durationMillis = 600,
                easing         = LineEaseOutEasing
            )
        )
        // The second step dims the line from 0.8 back to 0.4 using tween's default easing, leaving
        // a faint rule behind the logo.
        lineAlpha.animateTo(
            targetValue   = 0.4f,
            animationSpec = tween(durationMillis = 1500)
        )

        delay(700)

        // Tagline ──────────────────────────────────────────────────────────
        taglineAlpha.animateTo(
            targetValue   = 1f,
            animationSpec = tween(
                durationMillis = 700,
                easing         = TaglineLinearEasing
            )
        )

        delay(600)

        // Progress bar ─────────────────────────────────────────────────────
        progressAlpha.animateTo(
            targetValue   = 1f,
            animationSpec = tween(durationMillis = 300)
        )
        // Fills over 2000 ms with ease-out, so at 1000 ms the fraction 0.5 shows the bar 0.75
        // full; the 300 ms alpha step above has already made it visible.
        progressValue.animateTo(
            targetValue   = 1f,
            animationSpec = tween(
                durationMillis = 2000,
                easing         = ProgressEaseOutEasing
            )
        )

        delay(200)

        // Copyright ────────────────────────────────────────────────────────
        copyrightAlpha.animateTo(
            targetValue   = 0.7f,
            animationSpec = tween(
                durationMillis = 500,
                easing         = CopyrightLinearEasing
            )
        )

        // The final pause keeps the finished screen on display before the session check begins.
        delay(2000)

        // Blocked forwards its message to onAccessBlocked, and Continue picks home or login from
        // isLoggedIn, so each result triggers one callback.
        viewModel.checkSession { result ->
            when (result) {
                is SplashState.Blocked -> onAccessBlocked(result.message)
                is SplashState.Continue -> {
                    if (result.isLoggedIn) onNavigateToHome()
                    else onNavigateToLogin()
                }
            }
        }
    }

    // ── UI ────────────────────────────────────────────────────────────────
    Box(
        modifier         = Modifier
            .fillMaxSize()
            .background(Color(0xFF050510)),
        contentAlignment = Alignment.Center
    ) {

        // Starfield ────────────────────────────────────────────────────────
        StarfieldView(
            modifier        = Modifier.fillMaxSize()
        )

        // Background glow ──────────────────────────────────────────────────
        Box(
            modifier = Modifier
                .size(450.dp, 300.dp)
                .alpha(glowAlpha.value)
                .background(
                    brush = Brush.radialGradient(
                        colors = listOf(
                            Color(0xFF1A3A4A)
                                .copy(alpha = 0.6f),
                            Color(0xFF0A1A2A)
                                .copy(alpha = 0.3f),
                            Color.Transparent
                        ),
                        // Half the box's shorter side, so the glow fades out at its edges.
                        radius = Float.POSITIVE_INFINITY
                    )
                )
        )

        // Accent line ──────────────────────────────────────────────────────
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .alpha(lineAlpha.value)
                .background(
                    brush = Brush.horizontalGradient(
                        colors = listOf(
                            Color.Transparent,
                            Color(0xFF00E5FF).copy(alpha = 0.6f),
                            Color(0xFF00E5FF),
                            Color(0xFF00E5FF).copy(alpha = 0.6f),
                            Color.Transparent
                        )
                    )
                )
                .align(Alignment.Center)
        )

        // The column is drawn after the glow and the accent line, so the logo and text sit on top
        // of them.
        Column(
            modifier              = Modifier.fillMaxSize(),
            verticalArrangement   = Arrangement.Top,
            horizontalAlignment   = Alignment.CenterHorizontally
        ) {
            // Weights of 3 above and 2 below split the free height 60/40, placing the logo block
            // slightly below centre.
            Spacer(modifier = Modifier.weight(3f))

            Image(
                painter            = painterResource(
                    id = R.drawable.logo
                ),
                contentDescription = "Acme Media Logo",
                modifier           = Modifier
                    .width(280.dp)
                    .height(100.dp)
                    .alpha(logoAlpha.value)
                    .scale(logoScale.value),
                contentScale       = ContentScale.Fit
            )

            // The byline reuses logoAlpha, so it fades in with the logo, but it carries no scale
            // modifier and stays at full size.
            Text(
                text          = "B Y   N O R T H"
                        + "   H I L L   W O R K S",
                modifier      = Modifier
                    .padding(top = 8.dp)
                    .alpha(logoAlpha.value),
                color         = Color(0xFF00E5FF),
                fontSize      = 12.sp,
                fontWeight    = FontWeight.SemiBold,
                fontFamily    = FontFamily.SansSerif,
                letterSpacing = 1.8.sp
            )

            // The tagline stays invisible until taglineAlpha starts, 6900 ms into the sequence,
            // and then fades in over 700 ms.
            Text(
                text          = "W H E R E   E N T E R "
                        + "T A I N M E N T   L I V E S",
                modifier      = Modifier
                    .padding(top = 60.dp)
                    .alpha(taglineAlpha.value),
                color         = Color(0xFFAAAAAA),
                fontSize      = 12.sp,
                fontWeight    = FontWeight.Light,
                fontFamily    = FontFamily.SansSerif,
                letterSpacing = 1.8.sp
            )

            // progress is read from progressValue on every frame; the track colour shows through
            // wherever the bar is not yet filled.
            LinearProgressIndicator(
                progress      = progressValue.value,
                modifier      = Modifier
                    .padding(top = 30.dp)
                    .width(120.dp)
                    .height(2.dp)
                    .alpha(progressAlpha.value),
                color         = Color(0xFF00E5FF),
                trackColor    = Color(0xFF1A3A4A)
            )

            Spacer(modifier = Modifier.weight(2f))

            Text(
                text         = "© 2026 Acme Media. All rights reserved.",
                modifier     = Modifier
                    .padding(bottom = 24.dp)
                    .alpha(copyrightAlpha.value),
                color        = Color(0xFF555555),
                fontSize     = 11.sp,
                fontWeight   = FontWeight.Light,
                fontFamily   = FontFamily.SansSerif
            )
        }
    }
}
