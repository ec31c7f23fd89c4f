/*
 * Shows a full-screen modal disclaimer that the user cannot dismiss by back press or by tapping
 * outside, so it leaves only through AGREE or EXIT. Four remembered booleans hold the state: one
 * for the "do not show again" choice and three that track keyboard or remote focus. The focus
 * flags feed the scale animations, colours and borders, so focus moves are visible without touch
 * input. The checkbox value reaches the caller only through onAgree, and onExit receives nothing.
 */
package com.zenravia.app.presentation.splash

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * Non-dismissable disclaimer dialog.
 *
 * [onAgree] receives whether "Do not show this message again" was checked;
 * [onExit] is called when the user chooses EXIT.
 */
@Composable
fun DisclaimerDialog(
    onAgree: (dontShowAgain: Boolean) -> Unit,
    onExit: () -> Unit,
) {
    // Both the whole checkbox row and the Checkbox itself write this flag, so either one toggles
    // it. It is read only when AGREE is clicked. Because it uses remember, it resets to false if
    // the dialog leaves composition and returns.
    var dontShowAgain by remember { mutableStateOf(false) }
    // Each focus flag is set from onFocusEvent.hasFocus on its own element. It drives that
    // element's look and nothing else.
    var agreeFocused by remember { mutableStateOf(false) }
    var exitFocused by remember { mutableStateOf(false) }
    // This flag picks the row's background and border, so focus on the row shows even when the
    // Checkbox has no focus styling of its own.
    var checkboxRowFocused by remember { mutableStateOf(false) }

    // Eases the AGREE button between 1.0 and 1.06 over 150 ms. At 1.06, a 239 dp wide, 52 dp tall
    // button draws at about 253 by 55 dp. Scale affects drawing only, so the neighbouring EXIT
    // button does not move.
    val agreeScale by animateFloatAsState(
        targetValue = if (agreeFocused) 1.06f else 1f,
        animationSpec = tween(150),
        label = "agreeScale",
    )
    // Matches the AGREE animation so that both buttons react the same way when focus moves between
    // them.
    val exitScale by animateFloatAsState(
        targetValue = if (exitFocused) 1.06f else 1f,
        animationSpec = tween(150),
        label = "exitScale",
    )

    // onDismissRequest does nothing and both dismiss flags are false. The dialog closes only when
    // the caller stops composing it, presumably from onAgree or onExit. Turning off the platform
    // default width lets the Box below fill the whole window.
    Dialog(
        onDismissRequest = { /* non-dismissable */ },
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
        ),
    ) {
        // A translucent black layer covers the screen behind the card and centres it.
        Box(
            Modifier
                .fillMaxSize()
                .background(Color(0xE6000000)),
            contentAlignment = Alignment.Center,
        ) {
            // The card has a fixed width of 560 dp. Modifiers after verticalScroll apply to the
            // scrolled content, so the rounded background, border and 36 dp padding scroll with
            // the text on short screens. The inner width is 560 − 2×36 = 488 dp, which the button
            // row below divides.
            Column(
                Modifier
                    .width(560.dp)
                    .verticalScroll(rememberScrollState())
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color(0xFF1A1A2E))
                    .border(1.dp, Color(0xFF2A2A4E), RoundedCornerShape(12.dp))
                    .padding(36.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // Title
                Text(
                    "IMPORTANT NOTICE",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 24.dp),
                    color = Color(0xFF00E5FF),
                    fontSize = 26.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily.SansSerif,
                    letterSpacing = 2.08.sp,
                    textAlign = TextAlign.Center,
                )

                // All three paragraphs share this colour and 13 sp type. A line height of 19.5 sp
                // is 1.5 × 13.
                val bodyColor = Color.White
                Text(
                    "StreamX is a media player application only. We do not host, provide, sell, or distribute any media content, channels, or streaming services.",
                    modifier = Modifier.padding(bottom = 14.dp),
                    color = bodyColor,
                    fontSize = 13.sp,
                    fontFamily = FontFamily.SansSerif,
                    lineHeight = 19.5.sp,
                )
                Text(
                    "Users must supply their own content and are solely responsible for ensuring they have the legal rights to access and use any media played through the application.",
                    modifier = Modifier.padding(bottom = 14.dp),
                    color = bodyColor,
                    fontSize = 13.sp,
                    fontFamily = FontFamily.SansSerif,
                    lineHeight = 19.5.sp,
                )
                Text(
                    "StreamX does not endorse or take responsibility for any third-party content, services, or links. Any use of this application to access unauthorized or copyrighted material is strictly the responsibility of the user.",
                    modifier = Modifier.padding(bottom = 22.dp),
                    color = bodyColor,
                    fontSize = 13.sp,
                    fontFamily = FontFamily.SansSerif,
                    lineHeight = 19.5.sp,
                )

                // Highlight box with a 3dp accent bar on the left
                Row(
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(4.dp))
                        .background(Color(0xFF0A1A2A))
                        .border(
                            1.dp,
                            Brush.verticalGradient(listOf(Color(0xFF00E5FF), Color(0xFF00E5FF))),
                            RoundedCornerShape(4.dp),
                        )
                        .padding(14.dp),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // A fixed 60 dp bar, not matched to the text height, so a notice that wraps to
                    // more lines can grow taller than the bar.
                    Box(
                        Modifier
                            .width(3.dp)
                            .height(60.dp)
                            .background(Color(0xFF00E5FF)),
                    )
                    // The start padding of 14 dp separates the text from the accent bar. A line
                    // height of 18.2 sp is 1.4 × 13.
                    Text(
                        "By continuing, you acknowledge and agree to this disclaimer.",
                        modifier = Modifier.padding(start = 14.dp),
                        color = Color(0xFF00E5FF),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = FontFamily.SansSerif,
                        lineHeight = 18.2.sp,
                    )
                }

                // The spacers keep the notice, the checkbox row and the buttons apart with fixed
                // gaps, since the Column uses no arrangement spacing.
                Spacer(Modifier.height(22.dp))

                // Checkbox row — focusable, highlighted while focused
                Row(
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(4.dp))
                        .background(if (checkboxRowFocused) Color(0xFF1A2A3A) else Color.Transparent)
                        .border(
                            1.dp,
                            if (checkboxRowFocused) Color(0xFF00E5FF) else Color(0xFF333333),
                            RoundedCornerShape(4.dp),
                        )
                        .padding(8.dp)
                        .focusable(true)
                        .onFocusEvent { checkboxRowFocused = it.hasFocus }
                        .clickable { dontShowAgain = !dontShowAgain },
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // Tapping the box itself goes through onCheckedChange. Tapping elsewhere in
                    // the row goes through the row's clickable, which inverts the same flag.
                    Checkbox(
                        checked = dontShowAgain,
                        onCheckedChange = { dontShowAgain = it },
                        colors = CheckboxDefaults.colors(
                            checkedColor = Color(0xFF00E5FF),
                            uncheckedColor = Color(0xFF666666),
                            checkmarkColor = Color.Black,
                        ),
                    )
                    // This label has no click handler of its own. A tap on it reaches the row's
                    // clickable.
                    Text(
                        "Do not show this message again",
                        modifier = Modifier.padding(start = 8.dp),
                        color = Color(0xFFCCCCCC),
                        fontSize = 13.sp,
                        fontFamily = FontFamily.SansSerif,
                    )
                }

                // This 24 dp spacer separates the checkbox row from the button row.
                Spacer(Modifier.height(24.dp))

                // Each button has weight 1f, so they split the 488 dp inner width evenly after the
                // 10 dp gap: (488 − 10) / 2 = 239 dp each. Focus order follows their order here,
                // AGREE first.
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // AGREE — gradient background, text turns black when focused
                    Box(
                        Modifier
                            .weight(1f)
                            .height(52.dp)
                            .scale(agreeScale)
                            .clip(RoundedCornerShape(4.dp))
                            .background(
                                brush = Brush.linearGradient(
                                    if (agreeFocused)
                                        listOf(Color.White, Color(0xFFE0E0E0))
                                    else
                                        listOf(Color(0xFF00E5FF), Color(0xFF7C4DFF)),
                                )
                            )
                            .focusable(true)
                            .onFocusEvent { agreeFocused = it.hasFocus }
                            .clickable { onAgree(dontShowAgain) },
                        contentAlignment = Alignment.Center,
                    ) {
                        // The text turns black when focused because the background switches to a
                        // light white-to-grey gradient, where white text would not stand out.
                        Text(
                            "AGREE & CONTINUE",
                            color = if (agreeFocused) Color.Black else Color.White,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = FontFamily.SansSerif,
                            letterSpacing = 0.65.sp,
                        )
                    }
                    // EXIT — red 1px outline
                    Box(
                        Modifier
                            .weight(1f)
                            .height(52.dp)
                            .scale(exitScale)
                            .clip(RoundedCornerShape(4.dp))
                            .background(Color(0xFF1A1A1A))
                            .border(
                                1.dp,
                                if (exitFocused) Color(0xFFFFFFFF) else Color(0xFFFF5252),
                                RoundedCornerShape(4.dp),
                            )
                            .focusable(true)
                            .onFocusEvent { exitFocused = it.hasFocus }
                            .clickable { onExit() },
                        contentAlignment = Alignment.Center,
                    ) {
                        // When EXIT is focused, its border and text both turn white, replacing the
                        // red used while it is unfocused.
                        Text(
                            "EXIT",
                            color = if (exitFocused) Color.White else Color(0xFFFF5252),
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = FontFamily.SansSerif,
                            letterSpacing = 0.65.sp,
                        )
                    }
                }
            }
        }
    }
}
