/*
 * Converts between LocalDate and hyphen-separated year-month-day strings. formatDate writes fields
 * without zero padding, so month 3 and day 5 become "3" and "5", not "03" and "05"; parseDate
 * reads either form back.
 */
package date

import java.time.LocalDate

import logging.Logger

object LocalDates {

    @JvmStatic
    fun parseDate(dateString: String?): LocalDate? {
        if (dateString == null) {
            return null
        }

        val parts: List<String> = dateString.split("-")

        if (parts.size != 3) {
            return null
        }

        var date: LocalDate? = null
        try {
            // Non-numeric parts or an out-of-range month or day throw here; the error is logged
            // and null is returned.
            date = LocalDate.of(parts[0].toInt(), parts[1].toInt(), parts[2].toInt())

        } catch (e: Exception) {
            Logger.logError(e, "Converting string to local date")
        }

        return date
    }

    @JvmStatic
    fun formatDate(date: LocalDate?): String? {
        return date?.let {
            "${it.year}-${it.monthValue}-${it.dayOfMonth}"
        }
    }
}
