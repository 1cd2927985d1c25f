/*
 * Moshi adapter between LocalDateTime and ISO local date-time strings that carry no offset. Null
 * passes through as null, and a string not matching ISO_LOCAL_DATE_TIME makes parsing throw
 * DateTimeParseException.
 */
package com.lordetro.moneystep.network.adapters

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

internal object LocalDateTimeAdapter {

    @ToJson
    fun toJson(localDateTime: LocalDateTime?): String? {
        return localDateTime?.let {
            DateTimeFormatter.ISO_LOCAL_DATE_TIME.format(it)
        }
    }

    @FromJson
    fun fromJson(localDateTimeString: String?): LocalDateTime? {
        return localDateTimeString?.let {
            LocalDateTime.parse(localDateTimeString, DateTimeFormatter.ISO_LOCAL_DATE_TIME)
        }
    }
}
