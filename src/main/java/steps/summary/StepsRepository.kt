/*
 * Declares the steps store. Flows observe a day's stats and its hourly counts, suspending calls
 * sync, replace, clear or upload steps, and the last-sync time is read and written without
 * suspending.
 */
package steps.summary

import com.lordetro.moneystep.features.steps.data.api.entity.TotalSteps
import common.Resource
import java.time.LocalDate
import java.time.Period
import java.time.YearMonth
import java.time.ZonedDateTime
import kotlinx.coroutines.flow.Flow

interface StepsRepository {
    fun dayStepsFlow(date: LocalDate): Flow<Resource<DayStepStats?>>

    suspend fun syncDaySteps(date: LocalDate)

    fun observeHourlySteps(date: LocalDate): Flow<List<HourSteps>>

    suspend fun replaceSteps(taskId: String?, hourStepStats: List<HourStepStats>)

    suspend fun getPeriodStepStats(startDate: LocalDate, period: Period): Result<PeriodStepStats>

    suspend fun syncDays(daySteps: List<DaySteps>)

    suspend fun clearSteps()

    /**
     * SyncStepsIfNeededUseCaseImpl reads null here as never linked, and then syncs only on a
     * user-confirmed call.
     */
    fun getLastSyncTime(): ZonedDateTime?

    fun setLastSyncTime(time: ZonedDateTime)

    suspend fun getMonthSummary(month: YearMonth): MonthStepSummary

    suspend fun postTotalSteps(totalSteps: List<TotalSteps>)
}
