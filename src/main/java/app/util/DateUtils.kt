/*
 * Builds lists of consecutive dates and finds week boundaries by stepping one day at a time. The
 * week helpers default the start day to the first day of the week for Locale.JAPAN.
 */
package app.util

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.WeekFields
import java.util.Locale

fun nextDays(date: LocalDate, days: Int): List<LocalDate> {
    val dates = mutableListOf<LocalDate>()
    var tempDate = date
    for (i in 0 until days) {
        dates.add(tempDate)
        tempDate = tempDate.plusDays(1)
    }
    return dates
}

fun remainingDaysInMonth(date: LocalDate): List<LocalDate> {

    val dates = mutableListOf<LocalDate>()
    var tempDate = date
    val totalDaysInMonth = tempDate.month.length(tempDate.isLeapYear)
    // Example: the 28th of a 30-day month gives 30 - 28 + 1 = 3, so the list holds the 28th, 29th
    // and 30th.
    val daysLeft = totalDaysInMonth - tempDate.dayOfMonth + 1

    for (i in 0 until daysLeft) {
        dates.add(tempDate)
        tempDate = tempDate.plusDays(1)
    }

    return dates
}

fun daysUntilWeekStart(
    date: LocalDate,
    weekStartDay: DayOfWeek = WeekFields.of(Locale.JAPAN).firstDayOfWeek
): List<LocalDate> {

    val dates = mutableListOf<LocalDate>()
    // Starts the day after date and stops before the next week start, so date is excluded and the
    // list is empty when tomorrow starts a week.
    var tempDate = date.plusDays(1)

    while (tempDate.dayOfWeek != weekStartDay) {
        dates.add(tempDate)
        tempDate = tempDate.plusDays(1)
    }

    return dates
}

fun weekStartOf(
    date: LocalDate,
    weekStartDay: DayOfWeek = WeekFields.of(Locale.JAPAN).firstDayOfWeek
): LocalDate {

    var tempDate = date
    while (tempDate.dayOfWeek != weekStartDay) {
        tempDate = tempDate.minusDays(1)
    }

    return tempDate
}
