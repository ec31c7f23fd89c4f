package app.media

import com.zenravia.app.data.local.entity.ChannelEntity
import com.zenravia.app.domain.model.TmdbMedia

/**
 * One row of the TV shows screen: TMDB shows and the IPTV series of one category.
 */
data class TvCategory(
    val title: String,
    val media: List<TmdbMedia>,
    val channels: List<ChannelEntity>
)
