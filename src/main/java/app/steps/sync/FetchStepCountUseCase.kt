package app.steps.sync

import java.time.ZonedDateTime

/**
 * Returns a single total, unlike the per-day split of the health-service use case.
 */
interface FetchStepCountUseCase {
    /**
     * fetch step count in a given time range
     */
    suspend fun fetchStepCount(start: ZonedDateTime, endInclusive: ZonedDateTime): Int
}
