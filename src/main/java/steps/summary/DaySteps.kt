/*
 * Groups one day's hourly step buckets under its date and zoned start.
 */
package steps.summary

import java.time.LocalDate
import java.time.ZonedDateTime

data class DaySteps(
        val date: LocalDate,
        val dayStart: ZonedDateTime,
        val hourBuckets: List<HourBucket>
)
