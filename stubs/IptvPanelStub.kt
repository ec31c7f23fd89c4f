/*
 * Stand-in for an Xtream Codes IPTV panel (an outside server the app logs in to), for tests and the
 * start on this machine. It serves player_api.php (authentication and every action XtreamApiService
 * calls), an M3U playlist (get.php), XMLTV with programmes around the current time (xmltv.php) and
 * the /live/, /movie/ and /series/ stream paths, which answer with a few bytes. Its data is
 * iptv/panel.json and iptv/playlist.m3u beside this file. Wrong credentials are refused.
 */
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class IptvPanelStub(port: Int = 0) : StubServer(port) {
    private val data: JsonObject = Gson().fromJson(resource("iptv/panel.json"), JsonObject::class.java)

    val username: String = data["username"].asString
    val password: String = data["password"].asString

    /** The playlist as a user enters it: get.php with this panel's account. */
    val playlistUrl: String get() = "$baseUrl/get.php?username=$username&password=$password&type=m3u_plus"
    val xmltvUrl: String get() = "$baseUrl/xmltv.php?username=$username&password=$password"

    override fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val query = query(exchange)
        val stream = Regex("^/(live|movie|series)/([^/]+)/([^/]+)/([^/.]+)(\\.\\w+)?$").find(path)
        when {
            stream != null -> {
                val (kind, user, pass, id) = stream.destructured
                if (user != username || pass != password) return send(exchange, 401, "text/plain", "Unauthorized")
                streamBytes(exchange, kind, id)
            }
            !authorized(query) -> when (path) {
                "/player_api.php" -> send(exchange, 200, "application/json", """{"user_info":{"auth":0}}""")
                else -> send(exchange, 401, "text/plain", "Unauthorized")
            }
            path == "/player_api.php" -> send(exchange, 200, "application/json", playerApi(query))
            path == "/get.php" -> send(exchange, 200, "audio/x-mpegurl", resource("iptv/playlist.m3u")
                .replace("{base}", baseUrl).replace("{user}", username).replace("{pass}", password))
            path == "/xmltv.php" -> send(exchange, 200, "application/xml", xmltv())
            else -> send(exchange, 404, "text/plain", "Not found")
        }
    }

    private fun authorized(query: Map<String, String>) =
        query["username"] == username && query["password"] == password

    private fun playerApi(query: Map<String, String>): String = when (val action = query["action"]) {
        null -> """{"user_info":{"username":"$username","status":"Active","auth":1},""" +
            """"server_info":{"url":"127.0.0.1","port":"${portOf(baseUrl)}"}}"""
        "get_live_categories" -> data["live_categories"].toString()
        "get_live_streams" -> data["live_streams"].toString()
        "get_vod_categories" -> data["vod_categories"].toString()
        "get_vod_streams" -> data["vod_streams"].toString()
        "get_series_categories" -> data["series_categories"].toString()
        "get_series" -> data["series"].toString()
        "get_series_info" -> data["series_info"].asJsonObject[query["series_id"]]?.toString() ?: "{}"
        else -> """{"error":"unknown action $action"}"""
    }

    /** Half-hour programmes from an hour before now to five hours after, titles in turn. */
    private fun xmltv(): String {
        val format = SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        val halfHour = 30 * 60 * 1000L
        val first = System.currentTimeMillis() / halfHour * halfHour - 2 * halfHour
        val xml = StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tv>\n")
        for ((channel, titles) in data["epg_titles"].asJsonObject.entrySet()) {
            xml.append("  <channel id=\"$channel\"/>\n")
            for (slot in 0 until 12) {
                val start = first + slot * halfHour
                val title = titles.asJsonArray[slot % titles.asJsonArray.size()].asString
                xml.append("  <programme start=\"${format.format(Date(start))}\" stop=\"${format.format(Date(start + halfHour))}\" channel=\"$channel\">")
                    .append("<title>$title</title><desc>$title on $channel</desc></programme>\n")
            }
        }
        return xml.append("</tv>\n").toString()
    }

    /** Live streams trickle 20 chunks over about two seconds; movies and episodes come at once. */
    private fun streamBytes(exchange: HttpExchange, kind: String, id: String) {
        val chunk = ByteArray(4096) { (it + id.hashCode()).toByte() }
        exchange.responseHeaders.add("Content-Type", if (kind == "live") "video/mp2t" else "video/mp4")
        exchange.sendResponseHeaders(200, if (kind == "live") 0 else chunk.size.toLong())
        exchange.responseBody.use { out ->
            repeat(if (kind == "live") 20 else 1) {
                out.write(chunk)
                out.flush()
                if (kind == "live") Thread.sleep(100)
            }
        }
    }
}
