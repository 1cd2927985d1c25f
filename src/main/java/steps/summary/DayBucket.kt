/*
 * One slice of a split time range, tagged with the local date on which its start falls.
 */
package steps.summary

import java.time.LocalDate
import java.time.ZonedDateTime

internal data class DayBucket(
        val day: LocalDate,
        val startTime: ZonedDateTime,
        val endTime: ZonedDateTime
)
