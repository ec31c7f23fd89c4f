/*
 * Feeds a small XMLTV document to EPGParser and checks which programmes it keeps, along with their
 * channel, description and times in epoch milliseconds.
 */
package com.zenravia.app.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EPGParserTest {
    @Test
    fun readsProgrammesWithTheirOffsetsAndDropsIncompleteOnes() {
        val programs = EPGParser().parseEPG(
            """<?xml version="1.0" encoding="UTF-8"?>
            <tv>
              <programme start="20240101120000 +0130" stop="20240101130000 +0130" channel="news.uk">
                <title>Midday News</title><desc>Headlines</desc>
              </programme>
              <programme start="20240101130000" stop="20240101140000" channel="news.uk">
                <title>Weather</title>
              </programme>
              <programme start="bad" stop="20240101140000" channel="news.uk"><title>Dropped</title></programme>
              <programme start="20240101140000" stop="20240101150000"><title>No channel</title></programme>
            </tv>"""
        )

        // Only two titles remain, in document order. The programme with the unparseable start and
        // the one with no channel attribute are both left out.
        assertEquals(listOf("Midday News", "Weather"), programs.map { it.title })
        val news = programs[0]
        assertEquals("news.uk", news.channelId)
        assertEquals("Headlines", news.description)
        // 12:00 at +0130 is 10:30 UTC.
        assertEquals(1704105000000L, news.startTime)
        // The stop, 13:00 at +0130, is 11:30 UTC, one hour after the start.
        assertEquals(1704108600000L, news.endTime)
        // No offset reads as UTC; a programme without desc keeps a null description.
        assertEquals(1704114000000L, programs[1].startTime)
        assertNull(programs[1].description)
    }
}
