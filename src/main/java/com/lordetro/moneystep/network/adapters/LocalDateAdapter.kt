/*
 * Moshi adapter between LocalDate and ISO local date strings (year-month-day). Null stays null
 * both ways, and text that does not match makes parse throw DateTimeParseException.
 */
package com.lordetro.moneystep.network.adapters

import java.time.LocalDate
import java.time.format.DateTimeFormatter

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

internal object LocalDateAdapter {
    @ToJson
    fun toJson(localDate: LocalDate?): String? {
        return localDate?.let { DateTimeFormatter.ISO_LOCAL_DATE.format(it) }
    }

    @FromJson
    fun fromJson(localDateString: String?): LocalDate? {
        return localDateString?.let { LocalDate.parse(localDateString, DateTimeFormatter.ISO_LOCAL_DATE) }
    }
}
