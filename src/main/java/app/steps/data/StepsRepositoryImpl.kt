/*
 * Keeps step data in step across a remote service, a local store of hourly steps, preferences and
 * two in-memory state caches. Writes go to the remote service first. The hourly rows it returns
 * are then saved locally, and each affected day's cache entry moves from Loading to Success or
 * Error, so anyone observing dayStepsFlow sees that progress. Hourly reads stream from the local
 * store, while month summaries and total-step posts go straight to the remote service. clearSteps
 * wipes preferences, the local store and both caches.
 */
package app.steps.data

import com.lordetro.moneystep.features.steps.data.api.StepsRemoteDataSource
import com.lordetro.moneystep.features.steps.data.api.entity.TotalSteps
import common.Resource
import java.time.LocalDate
import java.time.Period
import java.time.YearMonth
import java.time.ZonedDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import logging.Logger
import preferences.PreferenceDataSource
import steps.hourly.HourStepsDataSource
import steps.summary.DayStepStats
import steps.summary.DaySteps
import steps.summary.HourStepStats
import steps.summary.HourSteps
import steps.summary.MonthStepSummary
import steps.summary.PeriodStepStats
import steps.summary.StepsRepository

/**
 * Implementation of [StepsRepository] interface.
 */
internal class StepsRepositoryImpl(
    private val preferenceDataSource: PreferenceDataSource,
    private val stepsDatabaseDataSource: HourStepsDataSource,
    private val stepsRemoteDataSource: StepsRemoteDataSource,
    private val dayStepDataCache: DailyStepsStateCache,
    private val monthStepSummaryCache: MonthlyStepsStateCache
) : StepsRepository {

    override fun dayStepsFlow(
        date: LocalDate
    ): Flow<Resource<DayStepStats?>> {
        // Nothing is fetched here; the flow only shows states that replaceSteps and
        // getPeriodStepStats write into the day cache.
        return dayStepDataCache.observe(date)
    }

    override suspend fun syncDaySteps(date: LocalDate) {
        // Period.ZERO makes getPeriodStepStats cover the range 0..0, so only this one day is
        // fetched and cached. The returned Result is dropped, and a failure shows up only as an
        // Error state in the day cache.
        getPeriodStepStats(date, Period.ZERO)
    }

    override fun observeHourlySteps(date: LocalDate): Flow<List<HourSteps>> {
        return stepsDatabaseDataSource.getStreamForDate(date)
    }

    override suspend fun replaceSteps(
        taskId: String?,
        hourStepStats: List<HourStepStats>
    ) {
        Logger.instance.log("StepsRepositoryImpl registerHourStepStats")
        // Since run is inline, the return below exits replaceSteps itself, not just this
        // block.
        kotlin.run {
            if (hourStepStats.isEmpty()) {
                return
            }
            Logger.instance.log("StepsRepositoryImpl registerHourStepStats not empty")
            // Upload in chunks of 5, in parallel
            val dailyStepStats = coroutineScope {
                // For example, 12 entries split into chunks of 5, 5 and 2, giving three concurrent
                // calls whose day lists are flattened into one. If any call throws, coroutineScope
                // cancels the others and the exception leaves replaceSteps before any cache state
                // is set.
                hourStepStats.chunked(5)
                    .map { chunk ->
                        async(Dispatchers.IO) {
                            stepsRemoteDataSource.createStepsSessions(taskId, chunk)
                        }
                    }
                    .awaitAll()
                    .flatten()
            }
            val hourSteps = mutableListOf<HourSteps>()
            dailyStepStats.forEach {
                hourSteps.addAll(it.hourStepStats)
            }
            // The dates are not deduplicated, so a day returned by two chunks is simply set twice.
            val dates = dailyStepStats.map { it.date }
            // Each day is marked Loading before the local save. If the save fails, all of those
            // days become Error and the method returns without ever reporting Success.
            try {
                dates.forEach {
                    dayStepDataCache.setState(it, Resource.Loading)
                }
                stepsDatabaseDataSource.saveHoursSteps(hourSteps)
            } catch (e: Exception) {
                dates.forEach {
                    dayStepDataCache.setState(it, Resource.Error(e))
                }
                return
            }
            try {
                // When two entries share a date, the later one overwrites the earlier in the
                // cache.
                dailyStepStats.forEach {
                    dayStepDataCache.setState(it.date, Resource.Success(it))
                }
            } catch (e: Exception) {
                dates.forEach {
                    dayStepDataCache.setState(it, Resource.Error(e))
                }
            }
        }
    }

    override suspend fun getPeriodStepStats(
        startDate: LocalDate,
        period: Period
    ): Result<PeriodStepStats> {
        // Only period.days is read: Period.ofDays(2) gives offsets 0..2, which covers the start
        // day and the next two, so three days in all.
        val dates = (0..period.days).map { startDate.plusDays(it.toLong()) }
            .toSet()
        return try {
            dates.forEach {
                dayStepDataCache.setState(it, Resource.Loading)
            }
            val periodStepStats = stepsRemoteDataSource.getPeriodStepStats(
                startDate,
                Period.between(startDate, startDate.plus(period))
            )
            val hourSteps = mutableListOf<HourSteps>()
            periodStepStats.dailyStepStats.forEach {
                hourSteps.addAll(it.hourStepStats)
            }
            stepsDatabaseDataSource.saveHoursSteps(hourSteps)
            // Any requested day missing from the response is cached as Success(null) rather than
            // as Error.
            val stepsByDate = periodStepStats.dailyStepStats.associateBy(DayStepStats::date)
            dates.forEach {
                dayStepDataCache.setState(it, Resource.Success(stepsByDate[it]))
            }
            Result.success(periodStepStats)
        } catch (t: Throwable) {
            dates.forEach {
                dayStepDataCache.setState(it, Resource.Error(t))
            }
            Result.failure(t)
        }
    }

    override suspend fun syncDays(daySteps: List<DaySteps>) {
        Logger.instance.log("registerDayStepStats")
        val hourStepStats = mutableListOf<HourStepStats>()
        daySteps.forEach { stats ->
            val buckets = stats.hourBuckets.filter { it.steps > 0 }
            hourStepStats.addAll(buckets.map {
                HourStepStats(
                    HourSteps(
                        date = stats.date,
                        hour = it.hour,
                        steps = it.steps,
                    ),
                    it.dataSet
                )
            })
        }
        // No task id is passed for this upload.
        replaceSteps(null, hourStepStats)
    }

    override suspend fun clearSteps() {
        preferenceDataSource.clear()
        stepsDatabaseDataSource.deleteAll()
        dayStepDataCache.clear()
        monthStepSummaryCache.clear()
    }

    override fun getLastSyncTime(): ZonedDateTime? =
        preferenceDataSource.getLastSyncTime()

    override fun setLastSyncTime(time: ZonedDateTime) =
        preferenceDataSource.setLastSyncTime(time)

    override suspend fun getMonthSummary(month: YearMonth): MonthStepSummary {
        // This always goes to the remote service. In this class monthStepSummaryCache is only ever
        // cleared, never filled.
        return stepsRemoteDataSource.getMonthStepSummary(month)
    }

    override suspend fun postTotalSteps(totalSteps: List<TotalSteps>) {
        stepsRemoteDataSource.postTotalSteps(totalSteps)
    }
}
