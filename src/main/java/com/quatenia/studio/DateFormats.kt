package com.quatenia.studio

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Date formats of the backend's date fields. SimpleDateFormat is not thread-safe, so each read
 * gives a new instance.
 */
object DateFormats {

    /**
     * Parses ISO 8601 times with a zone, such as "2024-05-01T18:30:00Z" or
     * "2024-05-01T18:30:00+03:00".
     */
    val iso8601: DateFormat
        get() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US)

    /**
     * Formats a scheduled start time (a Date or epoch milliseconds) as ISO 8601 in UTC, e.g.
     * 1714588200000 gives "2024-05-01T18:30:00Z".
     */
    val scheduleFormat: DateFormat
        get() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
}
