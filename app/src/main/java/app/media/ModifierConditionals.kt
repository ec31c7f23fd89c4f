/*
 * Appends ifTrueModifier or ifFalseModifier based on condition; by default, the false branch adds
 * nothing.
 */
package app.media

import androidx.compose.ui.Modifier

fun Modifier.thenIfElse(
    condition: Boolean,
    ifTrueModifier: Modifier,
    ifFalseModifier: Modifier = Modifier

): Modifier {
    return then(if (condition) ifTrueModifier else ifFalseModifier)
}
