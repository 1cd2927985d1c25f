package com.lordetro.moneystep.network.adapters

import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

internal object Rfc3339OffsetDateTimeAdapter {
    @ToJson
    fun toJson(localDateTimeString: OffsetDateTime?): String? {
        return localDateTimeString?.let {
            // The output keeps the value's own offset rather than converting to UTC.
            DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(it)
        }
    }

    @FromJson
    fun fromJson(localDateTime: String?): OffsetDateTime? {
        return localDateTime?.let {
            // An offset, either Z or ±hh:mm, is required; a string without one throws
            // DateTimeParseException.
            OffsetDateTime.parse(localDateTime, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
        }
    }
}
