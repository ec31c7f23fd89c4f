/*
 * Removes angle-bracket tags and then trims, so "<b> hi </b>" becomes "hi".
 */
package app.media

fun stripTags(text: String): String = text.stripHtmlTags()

fun String.stripHtmlTags(): String = replace(Regex("<[^>]*>"), "").trim()
