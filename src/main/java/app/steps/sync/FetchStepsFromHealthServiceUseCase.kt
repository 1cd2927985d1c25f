package app.steps.sync

import steps.summary.DaySteps
import java.time.ZonedDateTime

/**
 * Implementations split the range into days instead of returning one total.
 */
interface FetchStepsFromHealthServiceUseCase {

    /**
     * fetch step count grouped by day in a given time range
     */
    suspend fun fetchSteps(start: ZonedDateTime, endInclusive: ZonedDateTime): List<DaySteps>
}
