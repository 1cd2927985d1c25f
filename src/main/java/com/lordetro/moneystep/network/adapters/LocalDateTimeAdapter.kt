package com.lordetro.moneystep.network.adapters

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

internal object LocalDateTimeAdapter {

    @ToJson
    fun toJson(localDateTimeString: LocalDateTime?): String? {
        return localDateTimeString?.let {
            DateTimeFormatter.ISO_LOCAL_DATE_TIME.format(it)
        }
    }

    @FromJson
    fun fromJson(localDateTime: String?): LocalDateTime? {
        return localDateTime?.let {
            // Needs a date and time with no offset. Seconds and fractions are optional, and a
            // trailing offset or zone makes parsing throw.
            LocalDateTime.parse(localDateTime, DateTimeFormatter.ISO_LOCAL_DATE_TIME)
        }
    }
}
