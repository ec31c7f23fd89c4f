package com.zenravia.app.data.remote.dto

/**
 * TVmaze show; a show is on a network or, for streaming, a web channel.
 */
data class TvmazeShow(
    val id: Int,
    val name: String,
    val summary: String?,
    val image: ImageLinks?,
    val network: Network?,
    val webChannel: Network?,
    val rating: Rating?
) {
    data class ImageLinks(
        val medium: String?,
        val original: String?
    )

    data class Network(
        val name: String?,
        val image: ImageLinks?
    )

    data class Rating(
        val average: Double?
    )
}
