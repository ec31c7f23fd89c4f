/*
 * Checks how M3UParser turns playlist text into channels, and how it picks live, vod or series
 * from a group title and a URL.
 */
package com.zenravia.app.util

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class M3UParserTest {
    private val parser = M3UParser()

    @Test
    fun readsAttributesAndPairsEachExtinfWithItsUrl() {
        // The lines mix CRLF and LF endings. The orphan URL has no EXTINF line before it, which is
        // why only two channels come out.
        val channels = parser.parseM3U(
            "#EXTM3U\r\n" +
                "#EXTINF:-1 tvg-id=\"news.uk\" tvg-name=\"News HD\" tvg-logo=\"http://img/n.png\" group-title=\"UK News\",News HD\r\n" +
                "http://host/live/u/p/1.ts\r\n" +
                "http://host/orphan.ts\r\n" +
                "#EXTINF:-1 group-title=\"Other\",Fallback Name\n" +
                "http://host/live/u/p/2.ts\n"
        )

        assertEquals(2, channels.size)
        val news = channels[0]
        assertEquals("News HD", news.name)
        assertEquals("http://host/live/u/p/1.ts", news.streamUrl)
        assertEquals("http://img/n.png", news.logo)
        assertEquals("UK News", news.category)
        assertEquals("news.uk", news.epgId)
        assertEquals("live", news.type)
        // Without tvg-name the name is the text after the last comma.
        assertEquals("Fallback Name", channels[1].name)
    }

    @Test
    fun detectsTypeFromGroupThenUrl() {
        // The group decides first: Action Movies gives vod even though the URL is a /live/ path.
        assertEquals("vod", parser.detectContentType("Action Movies", "http://h/live/1.ts"))
        assertEquals("series", parser.detectContentType("Anime", "http://h/x.m3u8"))
        // With a null or empty group, the URL decides. A /movie/ path gives vod, a /series/ path
        // gives series, and a URL with no hint stays live.
        assertEquals("vod", parser.detectContentType(null, "http://h/movie/u/p/7.mkv"))
        assertEquals("series", parser.detectContentType("", "http://h/series/u/p/9.m3u8"))
        assertEquals("live", parser.detectContentType(null, "http://h/stream"))
        // A season and episode marker such as s01e05 in the path also gives series. With the group
        // Sports, however, the s0e0 in the query still gives live.
        assertEquals("series", parser.detectContentType(null, "http://h/show/s01e05.m3u8"))
        assertEquals("live", parser.detectContentType("Sports", "http://h/stream?token=s0e0"))
    }
}
