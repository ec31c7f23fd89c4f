/*
 * Supplies two entries for a details dropdown menu: one toggles the favorite state through the
 * caller's callback, and the other shares the show's title and trailer link as plain text through
 * the system chooser. Both entries close the menu afterwards by writing false into the shared
 * showMenu state. The caller keeps ownership of the menu's visibility and the favorite flag, and
 * this function only reads the flag to pick the label, icon and tint.
 */
package com.zenravia.app.presentation.tvshows

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.zenravia.app.domain.model.TmdbMedia

/**
 * Renders the DropdownMenu items of the show details screen: favorites toggle + share.
 */
@Composable
internal fun ColumnScope.FavoriteMenuItems(
    onToggleFavorite: () -> Unit,
    showMenu: MutableState<Boolean>,
    isFavorite: Boolean,
    context: Context,
    media: TmdbMedia,
) {
    // Label, icon and tint follow isFavorite alone, so the entry flips only once the caller passes
    // the updated flag; a favorite shows a red filled heart, otherwise a white outline.
    DropdownMenuItem(
        text = {
            Text(
                text = if (isFavorite) "Remove from favorites" else "Add to favorites",
                color = Color.White,
            )
        },
        onClick = {
            onToggleFavorite()
            showMenu.value = false
        },
        leadingIcon = {
            Icon(
                imageVector = if (isFavorite) Icons.Default.Favorite else Icons.Default.FavoriteBorder,
                contentDescription = null,
                tint = if (isFavorite) Color.Red else Color.White,
            )
        },
    )
    DropdownMenuItem(
        text = {
            Text(text = "Share", color = Color.White)
        },
        onClick = {
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                // A null trailerUrl leaves the text ending in a bare colon, as in "Check out
                // Title: ".
                putExtra(
                    Intent.EXTRA_TEXT,
                    "Check out ${media.title}: ${media.trailerUrl ?: ""}",
                )
            }
            context.startActivity(Intent.createChooser(intent, "Share"))
            showMenu.value = false
        },
        leadingIcon = {
            Icon(
                imageVector = Icons.Default.Share,
                contentDescription = null,
                tint = Color.White,
            )
        },
    )
}
