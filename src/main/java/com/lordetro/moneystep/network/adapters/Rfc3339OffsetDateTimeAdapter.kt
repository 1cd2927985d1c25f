/*
 * Moshi adapter between OffsetDateTime and ISO offset date-time strings, which include the UTC
 * offset. Null maps to null both ways, and text without a valid offset makes parsing throw
 * DateTimeParseException.
 */
package com.lordetro.moneystep.network.adapters

import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

internal object Rfc3339OffsetDateTimeAdapter {
    @ToJson
    fun toJson(offsetDateTime: OffsetDateTime?): String? {
        return offsetDateTime?.let {
            DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(it)
        }
    }

    @FromJson
    fun fromJson(offsetDateTimeString: String?): OffsetDateTime? {
        return offsetDateTimeString?.let {
            OffsetDateTime.parse(offsetDateTimeString, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
        }
    }
}
