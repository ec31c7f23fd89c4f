/*
 * Stand-in for the TMDB API (v3, an outside service), for tests and the start on this machine. It
 * answers the endpoints TmdbApiService calls from tmdb/media.json beside this file: on-air TV,
 * trending movies and TV, details and videos by id, and search/multi filtered by the query.
 * Requests without the api_key setting are refused, as TMDB does.
 */
package stubs

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange

class TmdbStub(private val apiKey: String, port: Int = 0) : StubServer(port) {
    private val data: JsonObject = Gson().fromJson(resource("tmdb/media.json"), JsonObject::class.java)

    override fun handle(exchange: HttpExchange) {
        val query = query(exchange)
        if (query["api_key"] != apiKey) {
            return send(exchange, 401, JSON, """{"status_code":7,"status_message":"Invalid API key"}""")
        }
        val path = exchange.requestURI.path.removePrefix("/3/")
        val detail = Regex("^(movie|tv)/(\\d+)(/videos)?$").find(path)
        when {
            detail != null -> {
                val (type, id, videos) = detail.destructured
                val item = data[type].asJsonArray.map { it.asJsonObject }.firstOrNull { it["id"].asString == id }
                    ?: return send(exchange, 404, JSON, """{"status_code":34,"status_message":"Not found"}""")
                if (videos.isEmpty()) send(exchange, 200, JSON, item.toString())
                else send(exchange, 200, JSON, JsonObject().apply { add("results", item["videos"]) }.toString())
            }
            path == "tv/on_the_air" -> send(exchange, 200, JSON, results(listItems("tv") { it["on_air"].asBoolean }))
            path == "trending/movie/week" -> send(exchange, 200, JSON, results(listItems("movie") { true }))
            path == "trending/tv/week" -> send(exchange, 200, JSON, results(listItems("tv") { true }))
            path == "search/multi" -> {
                val text = query["query"].orEmpty().lowercase()
                val hits = (listItems("movie") { true } + listItems("tv") { true })
                    .filter { (it["title"] ?: it["name"]).asString.lowercase().contains(text) }
                send(exchange, 200, JSON, results(hits))
            }
            else -> send(exchange, 404, JSON, """{"status_code":34,"status_message":"Not found"}""")
        }
    }

    /** List entries as TMDB gives them: genre ids instead of genres, with their media type. */
    private fun listItems(type: String, keep: (JsonObject) -> Boolean): List<JsonObject> =
        data[type].asJsonArray.map { it.asJsonObject }.filter(keep).map { item ->
            JsonObject().apply {
                listOf("id", "title", "name", "overview", "poster_path", "backdrop_path", "vote_average", "release_date", "first_air_date")
                    .forEach { key -> item[key]?.let { add(key, it) } }
                add("genre_ids", JsonArray().apply { item["genres"].asJsonArray.forEach { add(it.asJsonObject["id"]) } })
                addProperty("media_type", type)
            }
        }

    private fun results(items: List<JsonObject>) =
        JsonObject().apply { add("results", JsonArray().apply { items.forEach { add(it) } }) }.toString()

    private companion object {
        const val JSON = "application/json"
    }
}
