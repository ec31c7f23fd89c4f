package app.media

import com.zenravia.app.data.local.entity.ChannelEntity
import com.zenravia.app.domain.model.TmdbMedia

/**
 * One row of the movies screen: TMDB movies (trending) or the IPTV movies of one category.
 */
data class CategoryRow(
    val categoryName: String,
    val movies: List<TmdbMedia>,
    val channels: List<ChannelEntity>
)
