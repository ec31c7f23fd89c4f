/*
 * Callable object that opens the media's trailer URL with an ACTION_VIEW intent, leaving the
 * system to pick the app that handles it.
 */
package com.zenravia.app.presentation.tvshows

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.zenravia.app.domain.model.TmdbMedia

internal class TrailerLinkAction(
    private val media: TmdbMedia,
    private val context: Context,
) : Function0<Unit> {
    override fun invoke(): Unit {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(media.trailerUrl)))
    }
}
