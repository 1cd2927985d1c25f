/*
 * Room type converters that map LocalDate to a text column and back. Both directions delegate to
 * LocalDates, so they share one format.
 */
package com.lordetro.moneystep.database

import androidx.room.TypeConverter
import date.LocalDates
import java.time.LocalDate

/**
 * Dates are stored in the non-padded yyyy-M-d form of date.toDateString(), the form the
 * hour-steps query is given.
 */
class LocalDateConverters {
    @TypeConverter
    fun fromDateString(value: String?): LocalDate? = LocalDates.parseDate(value)

    @TypeConverter
    fun toDateString(date: LocalDate?): String? = LocalDates.formatDate(date)
}
