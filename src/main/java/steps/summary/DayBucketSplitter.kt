/*
 * Splits a time range by moving a cursor forward from its start in fixed 24-hour steps, keeping no
 * state between calls.
 */
package steps.summary

import java.time.ZonedDateTime
import steps.time.max
import steps.time.min

internal class DayBucketSplitter {
    // Splits the range into consecutive 24-hour buckets, each clipped to [startTime, endTime].
    fun splitByDay(
            startTime: ZonedDateTime,
            endTime: ZonedDateTime
    ): List<DayBucket> {
        // A reversed range gives no buckets, but equal ends give one zero-length bucket because
        // the do-while body runs before its test.
        if (startTime.isAfter(endTime)) return emptyList()
        val dayBuckets = mutableListOf<DayBucket>()

        var pin = startTime
        do {
            val day = pin.toLocalDate()
            val dayBucketStart = max(pin, startTime)
            // Buckets are anchored at startTime, not at midnight: a range from 10:00 on day one to
            // 09:00 on day three gives two buckets, and the second ends at 09:00.
            val dayBucketEnd = min(pin.plusHours(24), endTime)
            dayBuckets += DayBucket(
                    day = day,
                    startTime = dayBucketStart,
                    endTime = dayBucketEnd
            )

            pin = pin.plusHours(24)
        } while (pin < endTime)

        return dayBuckets
    }
}
