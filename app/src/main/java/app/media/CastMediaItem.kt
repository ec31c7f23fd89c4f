package app.media

/**
 * What is being cast: a stream with its title and poster; live streams have no duration.
 */
data class CastMediaItem(
    val streamUrl: String,
    val title: String,
    val posterUrl: String?,
    val duration: Long = 0,
    val isLive: Boolean = false
)
