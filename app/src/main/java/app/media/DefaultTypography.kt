package app.media

import androidx.compose.material3.Typography

/** The theme's text styles: Material 3's defaults. */
val DefaultTypography = Typography()
