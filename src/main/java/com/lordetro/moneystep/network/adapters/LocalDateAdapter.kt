package com.lordetro.moneystep.network.adapters

import java.time.LocalDate
import java.time.format.DateTimeFormatter

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

internal object LocalDateAdapter {
    @ToJson
    fun toJson(localDateString: LocalDate?): String? {
        return localDateString?.let { DateTimeFormatter.ISO_LOCAL_DATE.format(it) }
    }

    @FromJson
    fun fromJson(localDate: String?): LocalDate? {
        // Expects yyyy-MM-dd. A malformed or empty string throws DateTimeParseException, while
        // JSON null stays null.
        return localDate?.let { LocalDate.parse(localDate, DateTimeFormatter.ISO_LOCAL_DATE) }
    }
}
