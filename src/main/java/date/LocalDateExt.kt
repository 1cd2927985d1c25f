package date

import java.time.LocalDate

/**
 * The receiver is non-null, so the empty-string fallback is never reached.
 */
fun LocalDate.toDateString(): String {
    return LocalDates.formatDate(this).orEmpty()
}
