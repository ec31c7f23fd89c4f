/*
 * Holds the four radio-button colors and picks which one to draw from the enabled and selected
 * flags. Enabled states animate toward the chosen color over 100 ms, while disabled states switch
 * to it at once.
 */
package app.media

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Color

@Immutable
class RadioButtonColors internal constructor(
    val selectedColor: Color,
    val unselectedColor: Color,
    val disabledSelectedColor: Color,
    val disabledUnselectedColor: Color
) {
    /**
     * Two instances are equal only when all four colors match, which keeps equals consistent with
     * hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RadioButtonColors) return false
        if (selectedColor != other.selectedColor) return false
        if (unselectedColor != other.unselectedColor) return false
        if (disabledSelectedColor != other.disabledSelectedColor) return false
        if (disabledUnselectedColor != other.disabledUnselectedColor) return false
        return true
    }

    /**
     * Folds the four colors in field order using the usual multiply-by-31 scheme.
     */
    override fun hashCode(): Int {
        var result = selectedColor.hashCode()
        result = 31 * result + unselectedColor.hashCode()
        result = 31 * result + disabledSelectedColor.hashCode()
        result = 31 * result + disabledUnselectedColor.hashCode()
        return result
    }

    @Composable
    internal fun radioColor(enabled: Boolean, selected: Boolean): State<Color> {

        // For example, enabled=false with selected=true picks disabledSelectedColor, and
        // enabled=true with selected=false picks unselectedColor.
        val target =
            if (enabled) {
                if (selected) selectedColor else unselectedColor
            } else {
                if (selected) disabledSelectedColor else disabledUnselectedColor
            }
        return if (enabled) {
            // A new target that arrives mid-animation continues from the current color rather than
            // restarting.
            animateColorAsState(targetValue = target, animationSpec = tween(durationMillis = 100))
        } else {
            // for disabled state, read state immediately as we don't need animation
            rememberUpdatedState(target)
        }
    }
}
