/*
 * Declares two suspending reads over the same start and end ZonedDateTime pair, so both must be
 * called from a coroutine.
 */
package steps.summary

import java.time.ZonedDateTime

/**
 * Reads step data for a zoned range, as hour buckets or one Int total.
 */
interface HealthService {
    suspend fun getHourBuckets(
            startTime: ZonedDateTime,
            endTime: ZonedDateTime
    ): List<HourBucket>

    suspend fun getStepCount(
            startTime: ZonedDateTime,
            endTime: ZonedDateTime
    ): Int
}
