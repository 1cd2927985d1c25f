package date

import java.time.LocalDate

/**
 * The receiver is non-null, so the empty-string fallback is never reached.
 */
fun LocalDate.toDateString(): String {
    return LocalDates.formatDate(this).orEmpty()
}

/**
 * The short weekday name in the app's language, e.g. "月" or "Mon".
 */
fun getDayOfWeekName(context: android.content.Context, dayOfWeek: java.time.DayOfWeek): String {
    return dayOfWeek.getDisplayName(java.time.format.TextStyle.SHORT, context.resources.configuration.locales[0])
}
