package mapper

import com.zenravia.app.data.remote.dto.TmdbMediaItem
import com.zenravia.app.data.remote.dto.TmdbMovieDetails
import com.zenravia.app.data.remote.dto.TmdbTvDetails
import com.zenravia.app.domain.model.TmdbMedia

/** TMDB gives image paths; full URLs take a size in front of them. */
private const val IMAGE_BASE_URL = "https://image.tmdb.org/t/p/"

/** TMDB's movie and TV genre ids, for list entries that give ids only. */
private val GENRE_NAMES = mapOf(
    28 to "Action", 12 to "Adventure", 16 to "Animation", 35 to "Comedy", 80 to "Crime",
    99 to "Documentary", 18 to "Drama", 10751 to "Family", 14 to "Fantasy", 36 to "History",
    27 to "Horror", 10402 to "Music", 9648 to "Mystery", 10749 to "Romance", 878 to "Science Fiction",
    10770 to "TV Movie", 53 to "Thriller", 10752 to "War", 37 to "Western",
    10759 to "Action & Adventure", 10762 to "Kids", 10763 to "News", 10764 to "Reality",
    10765 to "Sci-Fi & Fantasy", 10766 to "Soap", 10767 to "Talk", 10768 to "War & Politics"
)

/** An empty string when TMDB has no image. */
private fun imageUrl(path: String?, size: String): String =
    if (path.isNullOrEmpty()) "" else "$IMAGE_BASE_URL$size$path"

private fun trailerUrl(videoKey: String?): String? = videoKey?.let { "https://www.youtube.com/watch?v=$it" }

/** A list entry as TmdbMedia of [type] ("movie" or "tv"); lists carry no runtime or seasons. */
fun mediaItemToMedia(item: TmdbMediaItem, type: String): TmdbMedia = TmdbMedia(
    id = item.id,
    title = item.title ?: item.name ?: "",
    posterUrl = imageUrl(item.posterPath, "w500"),
    backdropUrl = imageUrl(item.backdropPath, "w1280"),
    overview = item.overview,
    voteAverage = item.voteAverage,
    mediaType = type,
    releaseDate = item.releaseDate ?: item.firstAirDate,
    runtime = null,
    genres = item.genreIds.orEmpty().mapNotNull { GENRE_NAMES[it] },
    seasons = emptyList()
)

fun movieToMedia(details: TmdbMovieDetails, videoKey: String?): TmdbMedia = TmdbMedia(
    id = details.id,
    title = details.title ?: "",
    posterUrl = imageUrl(details.posterPath, "w500"),
    backdropUrl = imageUrl(details.backdropPath, "w1280"),
    overview = details.overview,
    voteAverage = details.voteAverage,
    mediaType = "movie",
    releaseDate = details.releaseDate,
    runtime = details.runtime,
    genres = details.genres.orEmpty().map { it.name },
    seasons = emptyList(),
    trailerKey = videoKey,
    trailerUrl = trailerUrl(videoKey)
)

/** The runtime is the first episode run time TMDB lists. */
fun tvToMedia(details: TmdbTvDetails, videoKey: String?): TmdbMedia = TmdbMedia(
    id = details.id,
    title = details.name ?: "",
    posterUrl = imageUrl(details.posterPath, "w500"),
    backdropUrl = imageUrl(details.backdropPath, "w1280"),
    overview = details.overview,
    voteAverage = details.voteAverage,
    mediaType = "tv",
    releaseDate = details.firstAirDate,
    runtime = details.episodeRunTime?.firstOrNull(),
    genres = details.genres.orEmpty().map { it.name },
    seasons = details.seasons.orEmpty().map { season ->
        TmdbMedia.Season(
            seasonNumber = season.seasonNumber,
            episodeCount = season.episodeCount ?: 0,
            name = season.name,
            overview = season.overview,
            posterUrl = imageUrl(season.posterPath, "w500"),
            airDate = season.airDate
        )
    },
    trailerKey = videoKey,
    trailerUrl = trailerUrl(videoKey)
)
