/*
 * Turns a time range into per-day step records. The splitter first cuts the range into day
 * buckets. Each bucket's start and end then go to the health service for hourly data. The results
 * are collected in bucket order, so the output has one DaySteps per bucket.
 */
package app.steps.sync

import steps.summary.DayBucketSplitter
import steps.summary.DaySteps
import steps.summary.HealthService
import java.time.ZonedDateTime

internal class FetchStepsFromHealthServiceUseCaseImpl(
    private val healthService: HealthService,
    private val bucketsCreator: DayBucketSplitter,
) : FetchStepsFromHealthServiceUseCase {

    override suspend fun fetchSteps(
        start: ZonedDateTime,
        endInclusive: ZonedDateTime,
    ): List<DaySteps> {
        val buckets = bucketsCreator.splitByDay(start, endInclusive)
        val daySteps = mutableListOf<DaySteps>()
        for (bucket in buckets) {
            // One health-service call per day, run one after another. An empty bucket list gives an
            // empty result.
            val hours = healthService.getHourBuckets(bucket.startTime, bucket.endTime)
            daySteps += DaySteps(bucket.day, bucket.startTime, hours)
        }

        return daySteps
    }
}
