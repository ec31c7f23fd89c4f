/*
 * Renders one channel tile of a lazy list as an 80 by 50 dp clickable box. The box shows the
 * channel's logo image, or the first letter of its name when there is no logo. The holder keeps
 * the channel list and the selection callback. The list calls invoke with its item scope and an
 * index, and a tap on the tile hands that channel to the callback.
 */
package com.zenravia.app.presentation.livetv

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage
import coil.request.ImageRequest

import com.zenravia.app.domain.model.Channel

private class FullScreenPlayerOverlayItem(
    private val items: List<Channel>,
    private val onChannelSelected: (Channel) -> Unit
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int
    ) {
        // The index must lie within items, or the lookup throws IndexOutOfBoundsException.
        val channel = items[index]
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .width(width = 80.dp)
                .height(height = 50.dp)
                .clickable(onClick = { onChannelSelected(channel) })
        ) {
            // A channel without a logo, or with an empty one, shows the name's initial.
            val logo = channel.logo ?: ""
            if (logo.length > 0) {
                // The logo is scaled to fit inside the tile keeping its aspect ratio, fades in
                // once loaded, and uses the channel name as its content description.
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(logo)
                        .crossfade(true)
                        .build(),
                    contentDescription = channel.name,
                    modifier = Modifier
                        .fillMaxSize(),
                    contentScale = ContentScale.Fit
                )
            } else {
                // Shows one uppercase letter on the dark tile, so a channel named "news" shows
                // "N".
                Text(
                    channel.name.take(1).uppercase(),
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}
