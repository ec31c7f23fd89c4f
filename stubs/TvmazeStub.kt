/*
 * Stand-in for the TVmaze API (an outside service), for tests and the start on this machine. It
 * answers search/shows (a show matches when its name or its network's name and the query contain
 * one another, ignoring case) and shows/{id}/images from tvmaze/shows.json beside this file. Image
 * links point at this stand-in, which has no images to give.
 */
package stubs

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange

class TvmazeStub(port: Int = 0) : StubServer(port) {
    private val data: JsonObject by lazy {
        Gson().fromJson(resource("tvmaze/shows.json").replace("{base}", baseUrl), JsonObject::class.java)
    }

    override fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val images = Regex("^/shows/(\\d+)/images$").find(path)
        when {
            path == "/search/shows" -> {
                val text = query(exchange)["q"].orEmpty().lowercase()
                val hits = data["shows"].asJsonArray.map { it.asJsonObject }.filter { show ->
                    val names = listOfNotNull(show["name"].asString, show["network"].takeIf { it.isJsonObject }?.asJsonObject?.get("name")?.asString)
                    text.isNotEmpty() && names.any { it.lowercase().contains(text) || text.contains(it.lowercase()) }
                }
                val body = JsonArray().apply { hits.forEach { add(JsonObject().apply { addProperty("score", 1.0); add("show", it) }) } }
                send(exchange, 200, JSON, body.toString())
            }
            images != null -> send(exchange, 200, JSON, (data["images"].asJsonObject[images.groupValues[1]] ?: JsonArray()).toString())
            else -> send(exchange, 404, JSON, """{"name":"Not Found","status":404}""")
        }
    }

    private companion object {
        const val JSON = "application/json"
    }
}
