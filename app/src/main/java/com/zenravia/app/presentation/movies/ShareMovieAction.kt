/*
 * Click handler that opens a share sheet with a text line naming the item, then closes the menu.
 */
package com.zenravia.app.presentation.movies

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import com.zenravia.app.data.local.entity.ChannelEntity

internal class ShareMovieAction(
    private val context: Context,
    private val movie: ChannelEntity,
    private val showMenuState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, "Check out ${movie.name} on StreamX!")
        }
        // Wrapping the intent in a chooser makes the system ask the user for a target app every
        // time.
        context.startActivity(Intent.createChooser(intent, "Share"))
        showMenuState.value = false
    }
}
