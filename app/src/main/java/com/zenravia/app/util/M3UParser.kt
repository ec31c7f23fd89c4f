/*
 * Reads M3U playlist text into Channel objects in one pass over its lines. An #EXTINF line fills
 * pending name, logo, group and tvg-id values through extractValue. The next non-comment line is
 * taken as the stream URL that turns them into a Channel, with an id from generateId and a type
 * from detectContentType. The pending values are then cleared. detectContentType holds no state
 * and can also be called on its own.
 */
package com.zenravia.app.util

import android.util.Log
import com.zenravia.app.domain.model.Channel

class M3UParser {
    
    /**
     * Keywords match by substring on the lowercased group title, so short ones such as tv, gov or
     * soap also match inside longer words.
     */
    companion object {
        private const val TAG = "M3UParser"
        
        // Keywords for channel content detection
        private val LIVE_KEYWORDS = listOf(
            "live", "tv", "news", "sports", "sport", "football", "soccer", 
            "cricket", "basketball", "tennis", "hockey", "baseball", "golf", 
            "boxing", "ufc", "wwe", "documentary", "docu", "kids", "children", 
            "music", "radio", "local", "regional", "national", "international",
            "24/7", "entertainment", "lifestyle", "cooking", "travel", "weather",
            "business", "finance", "religious", "faith", "gov", "government"
        )
        
        /**
         * Checked before the series list, so a group matching both, such as Movie Series, is vod.
         */
        private val MOVIE_KEYWORDS = listOf(
            "movie", "movies", "film", "films", "cinema", "vod", "video on demand",
            "premium cinema", "action movie", "comedy movie", "drama movie", "horror movie"
        )
        
        private val SERIES_KEYWORDS = listOf(
            "series", "tv show", "tv shows", "shows", "episode", "episodes",
            "season", "drama series", "comedy series", "anime", "sitcom", "soap", "telenovela"
        )
    }
    
    /**
     * Returns the first quoted value, or else the first unquoted value ending at whitespace or a
     * comma; for tvg-name=Foo,Bar that is Foo. A quoted empty value such as tvg-logo="" returns
     * null at once, so the unquoted pattern never reads the two quote marks as a value.
     */
    private fun extractValue(line: String, attributeName: String): String? {
        // Try with quotes first
        val quotedMatch = Regex("""$attributeName="([^"]*)"""").find(line)
        if (quotedMatch != null) {
            val value = quotedMatch.groupValues[1]
            return if (value.isNotEmpty()) value else null
        }
        
        // If not found, try without quotes
        val unquotedMatch = Regex("""$attributeName=([^\s,]+)""").find(line)
        if (unquotedMatch != null) {
            val value = unquotedMatch.groupValues[1]
            return if (value.isNotEmpty()) value else null
        }
        
        return null
    }
    
    /**
     * Identical name and URL give identical ids, so an entry listed twice yields two channels
     * sharing one id.
     */
    private fun generateId(name: String, url: String): String {
        return "$name$url".hashCode().toString()
    }
    
    fun parseM3U(content: String): List<Channel> {
        val channels = mutableListOf<Channel>()
        
        // Handle different line endings
        val normalizedContent = content.replace("\r\n", "\n").replace("\r", "\n")
        val lines = normalizedContent.lines()
        
        Log.d(TAG, "Parsing M3U content with ${lines.size} lines")
        
        var currentName: String? = null
        var currentLogo: String? = null
        var currentCategory: String? = null
        var currentTvgId: String? = null
        
        for (line in lines) {
            val trimmedLine = line.trim()
            
            // Lines matching no branch, such as #EXTM3U, other directives or blank lines, do
            // nothing and keep the pending values.
            when {
                trimmedLine.startsWith("#EXTINF:") -> {
                    // Parse channel info
                    currentName = extractValue(trimmedLine, "tvg-name")
                    currentLogo = extractValue(trimmedLine, "tvg-logo")
                    currentCategory = extractValue(trimmedLine, "group-title")
                    currentTvgId = extractValue(trimmedLine, "tvg-id")
                    
                    // ==========================================
                    // DEBUG: Channel Category Parsing
                    // ==========================================
                    Log.d(TAG, "CHANNEL_DEBUG: Parsed channel='$currentName', category='$currentCategory'")
                    
                    // Fallback: extract name after last comma
                    if (currentName.isNullOrEmpty()) {
                        // Example: #EXTINF:-1 group-title="News",News One has no tvg-name, so News
                        // One, the text after the last comma, is used. A trailing comma leaves the
                        // name empty.
                        val commaIndex = trimmedLine.lastIndexOf(',')
                        if (commaIndex != -1 && commaIndex < trimmedLine.length - 1) {
                            currentName = trimmedLine.substring(commaIndex + 1).trim()
                        }
                    }
                    
                    // Final fallback
                    if (currentName.isNullOrEmpty()) {
                        // From here the name is never null, so any URL following an #EXTINF line
                        // produces a channel.
                        currentName = "Unknown Channel"
                    }
                }
                trimmedLine.startsWith("#EXTVLCOPT:") -> {
                    // Skip VLC options
                    Log.d(TAG, "Skipping VLCOPT: $trimmedLine")
                    // Skipping without clearing keeps an option line between #EXTINF and its URL
                    // from breaking their pairing.
                    continue
                }
                !trimmedLine.startsWith("#") && trimmedLine.isNotEmpty() -> {
                    // This is a stream URL
                    
                    // Accept any non-comment line as a URL, not just http/https
                    
                    if (currentName != null) {
                        // The raw group title is passed, possibly null, so an entry without
                        // group-title is typed from its URL alone.
                        val contentType = detectContentType(currentCategory, trimmedLine)
                        
                        // Default category if none is provided
                        val category = currentCategory ?: "Uncategorized"
                        
                        channels.add(
                            Channel(
                                id = generateId(currentName, trimmedLine),
                                name = currentName,
                                streamUrl = trimmedLine,
                                logo = currentLogo,
                                category = category,
                                epgId = currentTvgId,
                                type = contentType
                            )
                        )
                        
                        Log.d(TAG, "Added channel: $currentName -> $trimmedLine (type: $contentType, category: $category)")
                    } else {
                        // Reached for a URL with no #EXTINF since the previous URL, for example a
                        // second stream line right after one already used.
                        Log.d(TAG, "Skipping URL without channel name: $trimmedLine")
                    }
                    
                    // Reset for next channel
                    currentName = null
                    currentLogo = null
                    currentCategory = null
                    currentTvgId = null
                }
            }
        }
        
        Log.d(TAG, "Parsed ${channels.size} channels from M3U")
        return channels
    }
    
    /**
     * Detect content type based on category and URL patterns
     */
    fun detectContentType(groupTitle: String?, url: String): String {
        // A null group becomes empty, so no keyword matches and only the URL decides. The checks
        // run as movie keywords, then series keywords, then vod and series URL patterns, then
        // live. For example, group Kids Movies returns vod although kids is a live keyword.
        val category = (groupTitle ?: "").lowercase()
        val urlLower = url.lowercase()
        
        // Check category keywords first
        for (keyword in MOVIE_KEYWORDS) {
            if (category.contains(keyword)) {
                return "vod"
            }
        }
        
        // Example: group TV Shows returns series through tv show, because no movie keyword matched
        // first.
        for (keyword in SERIES_KEYWORDS) {
            if (category.contains(keyword)) {
                return "series"
            }
        }
        
        // Check URL patterns for VOD/Movies
        if (urlLower.contains("/movie/") || 
            urlLower.contains("/vod/") || 
            (urlLower.endsWith(".mp4") && !urlLower.contains("/live/")) || 
            (urlLower.endsWith(".mkv") && !urlLower.contains("/live/"))) {
            return "vod"
        }
        
        // Check URL patterns for Series
        if (urlLower.contains("/series/") || 
            urlLower.contains("/episode/") ||
            (urlLower.contains("s0") && urlLower.contains("e0") && LIVE_KEYWORDS.none { category.contains(it) })) {
            // ".../s01e05.m3u8" counts as series, unless the group is a live one: those pairs can
            // sit in any token or id. An .mkv or .mp4 ending outside /live/ has already returned
            // vod above.
            return "series"
        }
        
        // Check for live channel keywords in category
        for (keyword in LIVE_KEYWORDS) {
            if (category.contains(keyword)) {
                return "live"
            }
        }
        
        // Default to live for m3u8 streams and channels without clear indicators
        return if (urlLower.contains("/live/") || 
                   urlLower.endsWith(".ts") || 
                   urlLower.contains(".m3u8")) {
            "live"
        } else {
            "live" // Default to live if uncertain
        }
    }
}
