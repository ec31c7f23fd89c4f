package app.media

import androidx.compose.ui.graphics.Color

/**
 * Colors are ARGB longs. The leading 0xFF makes every color here fully opaque.
 */
val Purple80 = Color(0xFFD0BCFF)
val PurpleGrey80 = Color(0xFFCCC2DC)
val Pink80 = Color(0xFFEFB8C8)
val Purple40 = Color(0xFF6650A4)
val PurpleGrey40 = Color(0xFF625B71)
val Pink40 = Color(0xFF7D5260)
val NearBlack = Color(0xFF121212)
val Charcoal = Color(0xFF1E1E1E)
val DeepPurple = Color(0xFF6200EE)
val Teal = Color(0xFF03DAC5)
val Crimson = Color(0xFFB00020)

/** The theme's accents: the 80 tones on the dark scheme, the 40 tones on the light one. */
object ColorPalette {
    val darkPrimary = Purple80
    val darkSecondary = PurpleGrey80
    val darkTertiary = Pink80
    val lightPrimary = Purple40
    val lightSecondary = PurpleGrey40
    val lightTertiary = Pink40
}
