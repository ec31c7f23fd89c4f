/*
 * Turns an XMLTV-style guide document into EPGProgram objects in one pull-parser pass. parseEPG
 * fills locals from each programme element's channel, start and stop attributes and its title and
 * desc children, then emits and clears them at the programme end tag. parseTime turns each
 * timestamp into epoch milliseconds. No state is kept between calls.
 */
package com.zenravia.app.util

import com.zenravia.app.domain.model.EPGProgram
import java.io.StringReader
import java.util.Calendar
import java.util.TimeZone
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

class EPGParser {
    
    /**
     * If anything throws, the programmes collected so far are returned, so a document that breaks
     * midway yields a partial list. A programme is kept only when channel, title, start and stop
     * are all present; description may stay null.
     */
    fun parseEPG(content: String): List<EPGProgram> {
        val programs = mutableListOf<EPGProgram>()
        
        try {
            val factory = XmlPullParserFactory.newInstance()
            factory.isNamespaceAware = false
            val parser = factory.newPullParser()
            parser.setInput(StringReader(content))
            
            var eventType = parser.eventType
            var currentChannelId: String? = null
            var currentTitle: String? = null
            var currentDescription: String? = null
            var currentStart: Long? = null
            var currentStop: Long? = null
            
            while (eventType != XmlPullParser.END_DOCUMENT) {
                when (eventType) {
                    XmlPullParser.START_TAG -> {
                        when (parser.name) {
                            "programme" -> {
                                currentChannelId = parser.getAttributeValue(null, "channel")
                                val startStr = parser.getAttributeValue(null, "start")
                                val stopStr = parser.getAttributeValue(null, "stop")
                                
                                // A missing or unreadable start or stop becomes null, and the
                                // whole programme is then dropped at its end tag.
                                currentStart = parseTime(startStr)
                                currentStop = parseTime(stopStr)
                            }
                            "title" -> {
                                // nextText reads the element's text and leaves the parser on its
                                // end tag, so the next call to next moves past the title element.
                                currentTitle = parser.nextText()
                            }
                            "desc" -> {
                                currentDescription = parser.nextText()
                            }
                        }
                    }
                    XmlPullParser.END_TAG -> {
                        if (parser.name == "programme") {
                            if (currentChannelId != null && currentTitle != null && 
                                currentStart != null && currentStop != null) {
                                programs.add(
                                    EPGProgram(
                                        channelId = currentChannelId,
                                        title = currentTitle,
                                        startTime = currentStart,
                                        endTime = currentStop,
                                        description = currentDescription
                                    )
                                )
                            }
                            // These are cleared even when the programme was dropped, so its values
                            // cannot carry into the next programme.
                            currentChannelId = null
                            currentTitle = null
                            currentDescription = null
                            currentStart = null
                            currentStop = null
                        }
                    }
                }
                eventType = parser.next()
            }
        } catch (e: Exception) {
            // Parsing error
        }
        
        return programs
    }
    
    /**
     * Expects yyyyMMddHHmmss. When the string is longer than 14 characters, one separator
     * character, a sign and four offset digits follow, as in 20240315083000 +0100. Without them
     * the time is read as UTC. Any substring or number failure returns null.
     */
    private fun parseTime(timeStr: String?): Long? {
        if (timeStr == null) return null
        
        try {
            val year = timeStr.substring(0, 4).toInt()
            // Calendar months are zero-based, so 03 becomes 2.
            val month = timeStr.substring(4, 6).toInt() - 1
            val day = timeStr.substring(6, 8).toInt()
            val hour = timeStr.substring(8, 10).toInt()
            val minute = timeStr.substring(10, 12).toInt()
            val second = timeStr.substring(12, 14).toInt()
            
            // Parse timezone offset if present (format: +0000 or -0500)
            val tzOffsetStr = if (timeStr.length > 14) timeStr.substring(15) else "+0000"
            val tzOffsetSign = if (tzOffsetStr.startsWith("-")) -1 else 1
            val tzOffsetHours = tzOffsetStr.substring(1, 3).toInt()
            val tzOffsetMinutes = tzOffsetStr.substring(3, 5).toInt()
            // Example: +0100 gives 1 * (1 * 60 + 0) * 60 * 1000 = 3600000; -0530 gives -19800000.
            val tzOffsetMillis = tzOffsetSign * (tzOffsetHours * 60 + tzOffsetMinutes) * 60 * 1000L
            
            // Create calendar with UTC timezone
            val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            // The fields are read as UTC wall time, and subtracting the offset turns 08:30:00 at
            // +0100 into 07:30:00 UTC and 08:30:00 at -0500 into 13:30:00 UTC.
            calendar.set(year, month, day, hour, minute, second)
            // set leaves the milliseconds that getInstance took from the current time, so they are
            // zeroed here.
            calendar.set(Calendar.MILLISECOND, 0)
            
            // Subtract the offset to get epoch milliseconds
            return calendar.timeInMillis - tzOffsetMillis
        } catch (e: Exception) {
            return null
        }
    }
}
