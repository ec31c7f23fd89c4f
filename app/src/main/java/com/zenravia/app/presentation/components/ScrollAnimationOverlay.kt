/*
 * Shows a scrolling text banner across a red gradient strip unless the license manager reports a
 * lifetime license, in which case nothing is drawn. An infinite transition drives a progress value
 * from 0 to 1 every 14 seconds, and that progress is turned into a horizontal offset for one line
 * of text. The offset uses a fixed 400dp container width and an estimated text width rather than
 * measured sizes.
 */
package com.zenravia.app.presentation.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zenravia.app.license.StreamXLicenseManager

@Composable
fun ScrollAnimationOverlay(modifier: Modifier = Modifier) {
    val context = LocalContext.current
    // remember keeps the same manager across recompositions, so getInstance is called once while
    // this composable stays in the composition.
    val licenseManager = remember { StreamXLicenseManager.getInstance(context) }
    
    // Returning here, before the transition is created, means a lifetime license produces no
    // layout and no running animation.
    if (licenseManager.isLifetime()) {
        return
    }

    val infiniteTransition = rememberInfiniteTransition(label = "bannerScroll")
    
    val density = LocalDensity.current
    val text = "🎬 For more great apps like this please visit https://apps.example   To remove this ad/banner please consider purchasing the full version   🎬 For more great apps like this please visit https://apps.example   To remove this ad/banner please consider purchasing the full version"
    // Estimated text width: 275 characters at roughly 8sp each
    val textWidthPx = with(density) { 275 * 8.sp.toPx() }
    // This is a fixed width, not the real width of the strip, so on wider screens the text appears
    // partway in rather than at the right edge.
    val containerWidthPx = with(density) { 400.dp.toPx() }
    
    // Linear easing with Restart jumps back to 0 after reaching 1, so each pass starts again from
    // the right.
    val animatedOffset by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 14000,
                delayMillis = 0,
                easing = LinearEasing
            ),
            repeatMode = RepeatMode.Restart
        ),
        label = "bannerScrollOffset"
    )
    
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(38.dp)
            .background(
                Brush.horizontalGradient(
                    listOf(
                        Color(0xEB8B0000),
                        Color(0xE0C80000),
                        Color(0xEB8B0000)
                    )
                )
            ),
        contentAlignment = Alignment.CenterStart
    ) {
        // A zero-radius rounded shape clips as a plain rectangle, keeping the moving text inside
        // the strip.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(0.dp)),
            contentAlignment = Alignment.TopStart
        ) {
            // Offset x is container minus progress times (container plus text). With density 1,
            // that is 400 minus progress times 2600 px: 400 px at progress 0, minus 900 px at 0.5
            // and minus 2200 px at 1, where the whole estimated text has passed the left edge.
            Text(
                text = text,
                color = Color.White,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Clip,
                modifier = Modifier
                    .offset(
                        x = with(density) {
                            (containerWidthPx - (animatedOffset * (containerWidthPx + textWidthPx))).toDp()
                        }
                    )
                    .padding(start = 0.dp, top = 0.dp, end = 50.dp)
            )
        }
    }
}
