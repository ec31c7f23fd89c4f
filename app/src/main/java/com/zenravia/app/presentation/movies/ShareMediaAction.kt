/*
 * Opens the system share chooser with a plain-text message about one media item, then closes the
 * menu held in shared state.
 */
package com.zenravia.app.presentation.movies

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import com.zenravia.app.domain.model.TmdbMedia

internal class ShareMediaAction(
    private val context: Context,
    private val media: TmdbMedia,
    private val showMenu: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        val intent = Intent(Intent.ACTION_SEND)
        intent.setType("text/plain")
        // A null trailer URL leaves the message ending after the colon, e.g. "Check out Title: ".
        val shareText = "Check out ${media.title}: ${media.trailerUrl ?: ""}"
        intent.putExtra(Intent.EXTRA_TEXT, shareText)
        context.startActivity(Intent.createChooser(intent, "Share"))
        // Runs only after startActivity returns, so a throw there leaves the menu open.
        showMenu.value = false
    }
}
